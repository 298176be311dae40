/*
 * Runs one battle on a hex board as a game screen: update reads the frame's touch and key events
 * and dispatches on the static GameState, and present draws the shared backdrop and then that
 * state's UI. While the screen is Running, the World's Command state takes player input: dragging
 * a move path from the player's hex, choosing a spell slot, touching a target hex, and pressing
 * End Turn, which is signalled by throwing EndTurnException out of updateRunning. Drag data passes
 * from input to drawing through dragHexes, isDragging and
 * CharacterPathAnimation.characterDragHexes. At game over the screen either unloads its assets and
 * opens MainMenuScreen, or rebuilds the World in place and returns to Ready.
 */
package com.dorvemex.wizardhexduel;

import android.content.res.Resources;
import android.util.Log;

import com.dorvemex.wizardhexduel.framework.EndTurnException;
import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameScreen extends Screen {

	/**
	 * Phase of the screen. update and present test it with separate ifs in this same order, so a
	 * change made by an earlier handler is acted on later in the same frame: the touch that moves
	 * Ready to Running is also fed to updateRunning.
	 */
	enum GameState {
		Ready, Running, Paused, GameOver, EndOfGameExp
	}

	/**
	 * Hex size passed to every pixel-to-hex and hex-to-pixel conversion here, so touch handling
	 * and drawing agree on where each hex lies.
	 */
	public static final int HEX_SIZE = 58;
	/**
	 * Read only by drawEndOfGameExpUI, which adds the max-level line to the experience panel while
	 * this is true; nothing in this class sets it.
	 */
	public static boolean isMaxLevelReached = false;

	/**
	 * Static, so every GameScreen shares it. The constructor does not assign it, while the restart
	 * paths in updateGameOver put it back to Ready.
	 */
	static GameState state = GameState.Ready;
	World world;

	/**
	 * Hex shown by TargetIndicator. Touches overwrite its q and r in place, and the player's
	 * targetHex is given a fresh Hex built from them each time, so the two never share one object.
	 */
	Hex spellTargetHex;
	/**
	 * Last board hex touched, or a hex clamped by ensureHexTouchedInBounds, which also stores
	 * clamped drag hexes here; drawWorld shows the info window of the character standing on it.
	 */
	Hex hexTouched; // for character window
	/**
	 * Counts further touches on the player's hex while its info box is active. drawWorld shows the
	 * player's window at 2, and the touch that makes it 3 closes the box and resets the count to
	 * 0.
	 */
	int currentHexTouchedCounter;
	/**
	 * Static like state, so it carries over into a rebuilt World; the restart paths do not reset
	 * it.
	 */
	static boolean isCurrentCharBoxActive = false;
	Random random;
	Resources res;
	/**
	 * Experience earned in the battle, reset to 0 here and on restart. drawEndOfGameExpUI counts
	 * it down as it moves points into currentExp, so once the panel finishes it no longer holds
	 * the earned amount.
	 */
	static long expGained = 0L;

	/**
	 * Displayed running total, seeded from PlayerRecord on the first EndOfGameExp frame.
	 */
	long currentExp;
	/**
	 * Copy of expGained taken at the same moment as currentExp; a win exit credits this value, not
	 * the counted-down expGained, through PlayerRecord.expPlus.
	 */
	long expToAdd;
	/**
	 * Makes the snapshot in updateEndOfGameExp happen once per panel; the restart paths clear it
	 * so the next battle takes a new one.
	 */
	boolean isCurrentExpSet = false;
	/**
	 * Clock for the experience panel. It starts equal to endOfGameDisplayStart and grows by
	 * deltaTime in both updateEndOfGameExp and drawEndOfGameExpUI, so each frame adds twice
	 * deltaTime; the 0.8 and 1 thresholds are measured against it.
	 */
	float runTime;
	/**
	 * Set to the first panel frame's deltaTime rather than a clock reading, so only its difference
	 * from runTime matters.
	 */
	float endOfGameDisplayStart;
	/**
	 * Path being dragged, with the player's own hex at index 0. The constructor maps every
	 * character to this one list in CharacterPathAnimation.characterDragHexes; a finished drag
	 * stores a copy for the player instead, because this list is then cleared and reused.
	 */
	List<Hex> dragHexes;
	Hex dragHex;
	int dragLastX;
	int dragLastY;
	/**
	 * Drag throttle: each Command touch event adds deltaTime, and a drag event is handled only
	 * when dragTime exceeds dragDelay. Starting at 3 with a delay of 3, the first event with any
	 * positive deltaTime passes, and the passing branch adds dragDelay rather than resetting, so
	 * later drag events keep passing.
	 */
	float dragTime = 3f; // set high to ensure running first time thru
	float dragDelay = 3f; // in seconds
	/**
	 * True from the moment a drag starts on the player's hex until touch up or End Turn. While
	 * true, drawWorld shows the possible moves and the path, and touches on the player's hex do
	 * not raise currentHexTouchedCounter.
	 */
	boolean isDragging = false;
	/**
	 * Set by drawEndOfGameExpUI once expGained has been counted down; until then a touch on the
	 * panel sets endOfGameExpBypassClick instead of leaving.
	 */
	private boolean finishedAdding;
	/**
	 * When set, the next counting tick moves all remaining expGained into currentExp at once
	 * instead of one point.
	 */
	private boolean endOfGameExpBypassClick = false;
	int frames = 0;
	float framesTimePassed = 0.0f;
	float frameRate = 0.0f;

	public GameScreen(Game game) {
		super(game);
		// Holding the game's monitor keeps any other code synchronized on the same game object out
		// while the World and its assets are set up.
		synchronized (game) {
			world = new World(game.getGraphics());
			SpellAssetManager.loadCharacterUsedSpells(world.characterList, game);
			// The background is built before the theme's static assets are unloaded on the next
			// line; the restart paths keep the same order.
			ThemeManager.buildBackground(game, world, 80);
			ThemeManager.unloadThemeStaticAssets();
			// The battle opens with (1,5) as the target hex; both restart paths use the same hex.
			spellTargetHex = new Hex(1, 5);
			TargetIndicator.updateTargetHex(spellTargetHex);
			// The player's spell goes where the indicator shows, before any hex is touched.
			world.characterList.get(0).targetHex = new Hex(spellTargetHex.q, spellTargetHex.r);
			hexTouched = new Hex(0, 0);
			currentHexTouchedCounter = 0;

			random = new Random();
			res = game.getApplicationContext().getResources();
			// expGained is static, so a value left from an earlier battle is cleared here.
			expGained = 0L;

			dragHexes = new ArrayList<Hex>();
			// Sets up the dragHexes lists for each character
			for (Character character : world.characterList) {
				// Every character is keyed to the same list object, so until a drag finishes, the
				// path animation sees the live dragHexes for each of them.
				CharacterPathAnimation.characterDragHexes.put(character, dragHexes);
			}

			// isPaused comes from Screen; a new battle starts unpaused.
			isPaused = false;
		}
	}

	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// The key events fetched here are discarded; the EndOfGameExp and GameOver handlers fetch
		// key events again themselves.
		game.getInput().getKeyEvents();

		if (state == GameState.Ready)
			updateReady(touchEvents);
		if (state == GameState.Running) {
			try {
				updateRunning(touchEvents, deltaTime);
			} catch (EndTurnException e) {
				// The catch abandons any drag and empties this frame's touch list so no later
				// handler sees it. It then switches the World to Action and runs the world.update
				// that the throw skipped, so Action starts in this same frame.
				isDragging = false;
				dragHexes.clear();
				touchEvents.clear();
				world.worldState = World.WorldState.Action;
				world.update(deltaTime);// Make sure to update before animate
			}
		}
		if (state == GameState.Paused)
			updatePaused(touchEvents);
		if (state == GameState.GameOver)
			updateGameOver(touchEvents);
		if (state == GameState.EndOfGameExp)
			updateEndOfGameExp(touchEvents, deltaTime);
	}

	/**
	 * Handles input on the experience panel. The first call snapshots the player's experience and
	 * expGained and starts the panel clock. A touch up after the startup window either leaves for
	 * GameOver, when counting has finished, or asks the drawing code to finish counting at once; a
	 * back key up goes to GameOver straight away.
	 */
	private void updateEndOfGameExp(List<Input.TouchEvent> touchEvents, float deltaTime) {
		int len = touchEvents.size();
		if (isCurrentExpSet != true) {
			currentExp = Long.valueOf(PlayerRecord.currentExperience);
			expToAdd = expGained;
			isCurrentExpSet = !isCurrentExpSet;
			// runTime starts from the same value as endOfGameDisplayStart, so runTime minus
			// endOfGameDisplayStart is the elapsed panel time.
			endOfGameDisplayStart = deltaTime;
			runTime = endOfGameDisplayStart;
		}
		runTime += deltaTime;

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			if (event.type == Input.TouchEvent.TOUCH_UP) { // touch up
				if (runTime > endOfGameDisplayStart + 0.8f) { // ignore touches
																// right after
																// display starts
					if (finishedAdding == true) {
						// A touch that only triggered the bypass does not leave; after the
						// remainder is added and finishedAdding is set, a further touch is needed.
						state = GameState.GameOver;
					} else {
						endOfGameExpBypassClick = true;
					}

				}
			}
		}

		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		for (int i = 0; i < keyEvents.size(); i++) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				if (event.type == Input.KeyEvent.KEY_UP) { // key up
					// The back key leaves without waiting for the count or the startup window; the
					// break stops at the first back key up.
					state = GameState.GameOver;
					break;
				}
			}

		}

	}

	/**
	 * Touches are read only in the World's Command state; in any other state the events are
	 * ignored and the method just advances the World. Each event is checked in turn for End Turn,
	 * drag, release, spell slot and board touch, and a board touch-down returns early, so
	 * world.update is skipped for that frame.
	 */
	private void updateRunning(List<Input.TouchEvent> touchEvents, float deltaTime) throws EndTurnException {
		int len = touchEvents.size();

		if (world.worldState == World.WorldState.Command) {
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				// touch down, up or dragged on the End Turn button
				if (event.type == Input.TouchEvent.TOUCH_DOWN || event.type == Input.TouchEvent.TOUCH_UP || event.type == Input.TouchEvent.TOUCH_DRAGGED) {
					// The End Turn area is at (645,1085), size 150x174. Because inBounds excludes
					// the edges, x 646..793 and y 1086..1257 hit it. The throw leaves the loop, so
					// later events in this frame are not processed.
					if (inBounds(event, 645, 1085, 150, 174)) {
						throw new EndTurnException();// break out to Action state
					}
				} 
				
				dragTime += deltaTime;
				// Index 0 of characterList is treated as the player's character throughout this
				// class.
				Character pc = world.characterList.get(0);
				
				if (event.type == Input.TouchEvent.TOUCH_DRAGGED) { // touch dragged
					if (dragTime > dragDelay) {
						dragTime += dragDelay;
						StringBuilder sb = new StringBuilder();
						// The board area accepts x 1..798 and y 1..1062, so touches on the spell
						// bar below never reach the hex lookup. Drag points are shifted by the
						// same -50 and -57 offsets as board touch-downs, so a drag and a tap map a
						// point to the same hex.
						if (inBounds(event, 0, 0, 800, 1064)) { // screen size
							// Find the hex being dragged over
							dragHex = HexUtilities
									.pixelPointToHex(event.x - 50, event.y - 57, HEX_SIZE);
							Log.d("WHD-Dragging", "Drag hex: " + dragHex.toString());

							// Check for active dragging and existing drag hexes
							if (isDragging == false) {
								dragHexes.clear(); // in case stale items
								dragLastX = event.x;
								dragLastY = event.y;

								// May rewrite dragHex in place; when it does, it also makes
								// dragHex the new hexTouched.
								ensureHexTouchedInBounds(dragHex);

								// See if in current char's drag hex...
								if ((dragHex.equals(pc.currentHex)) == true) {
									// A drag starts only on the player's current hex. From
									// anywhere else isDragging stays false, and the next drag
									// event clears the list and tries again.
									dragHexes.add(dragHex);
									isDragging = true;
									Log.d("WHD-Dragging", "Is Dragging is true!");
									// refresh the movement box
									pc.updatePossibleMovesOnForcedPath(dragHex, world);

								}

							} else {
								// isDragging is already in process
								// 0) max allowable hexes not exceeded.
								if (dragHexes.size() < pc.maxMoveDistance + 1) {
									// 1) Check if here is in the possible moves on the forced path
									for (Hex h : pc.possibleMovesOnForcedPath) {
										// The size limit of maxMoveDistance + 1 allows for the
										// start hex at index 0: with maxMoveDistance 3 the path
										// holds at most 4 entries, the start plus 3 steps. A hex
										// is added only if the last call to
										// updatePossibleMovesOnForcedPath offered it from the
										// previous end of the path.
										if (dragHex.equals(h)) {

											// Add the new drag hex
											dragHexes.add(dragHex);
											// Recomputes the offered moves from the new end of the
											// path. The break then stops walking the list that was
											// just recomputed, so at most one hex is added per
											// drag event.
											pc.updatePossibleMovesOnForcedPath(dragHex, world);

											for (Hex hexIn : dragHexes) {
												sb.append("(" + String.valueOf(hexIn.q)
														+ "," + String.valueOf(hexIn.r) + ") ");
											}
											Log.d("WHD-Dragging", sb.toString());

											break;
										}
									}
								}
							}
						}
					}
				}

				// Check if dragging has stopped
				if (event.type == Input.TouchEvent.TOUCH_UP) { // touch up
					// Releasing ends the drag. For example, a dragged path [(2,5),(2,4),(3,4)]
					// gives the animation all three hexes, movePathForced [(2,4),(3,4)] and
					// destinationHex (3,4). A drag that never left the start leaves movePathForced
					// empty and destinationHex on currentHex.
					if (isDragging) {
						Log.d("WHD-Dragging", "Dragging stopped!");
						isDragging = false;
						StringBuilder sb = new StringBuilder();
						for (Hex h : dragHexes) {
							sb.append("(" + String.valueOf(h.q) + ","
									+ String.valueOf(h.r) + ") ");
						}
						Log.d("WHD-Dragging->AllHexes", sb.toString());
						// The full path is kept in the CharacterPathAnimation list
						List<Hex> copyList = new ArrayList<Hex>();
						// A copy is stored because dragHexes is emptied below and reused for the
						// next drag.
						copyList.addAll(dragHexes);
						CharacterPathAnimation.characterDragHexes.put(pc, copyList);
						// build the move path and set destination hex
						dragHexes.remove(0); // get rid of the first hex as it is
												// current
						pc.movePathForced.clear();
						// isDragging is set only after the start hex has been added, so the list
						// had at least one entry before remove(0).
						if (dragHexes.size() > 0) {
							pc.movePathForced.addAll(dragHexes);
							pc.destinationHex = dragHexes.get(dragHexes
									.size() - 1);
							dragHexes.clear();
						} else {
							pc.destinationHex = pc.currentHex;
						}
						sb = new StringBuilder();
						for (Hex h : pc.movePathForced) {
							sb.append("("+String.valueOf(h.q)+","+String.valueOf(h.r)+") ");
						}
						Log.d("WHD-Dragging->MovePath", sb.toString());
					}
				}
				// Spell slots are four 146x169 areas starting at x 8, 168, 328 and 488 on y 1088.
				// With inBounds' open edges they do not overlap, so at most one matches. A slot
				// whose spell is recharging cannot be selected, and the previous selection stays.
				if (event.type == Input.TouchEvent.TOUCH_DOWN) { // touch down
					// check which spell is targeted
					if (inBounds(event, 488, 1088, 146, 169)
							&& (pc.spellBookSpellIsRecharging[3] == false)) {
						world.selectedSpell = world.spellBook[3];
						world.spellSlot = 3;
					}
					if (inBounds(event, 328, 1088, 146, 169)
							&& (pc.spellBookSpellIsRecharging[2] == false)) {
						world.selectedSpell = world.spellBook[2];
						world.spellSlot = 2;
					}
					if (inBounds(event, 168, 1088, 146, 169)
							&& (pc.spellBookSpellIsRecharging[1] == false)) {
						world.selectedSpell = world.spellBook[1];
						world.spellSlot = 1;
					}
					if (inBounds(event, 8, 1088, 146, 169) && (pc.spellBookSpellIsRecharging[0] == false)) {
						world.selectedSpell = world.spellBook[0];
						world.spellSlot = 0;
					}
					// Mouse button down in hex range
					if (inBounds(event, 0, 0, 800, 1064)) {
						// The touched hex is found with the same offsets as dragging, then clamped
						// onto the board.
						hexTouched = HexUtilities.pixelPointToHex(event.x - 50,
								event.y - 57, HEX_SIZE);
						ensureHexTouchedInBounds(hexTouched);

						// test - reveal the q and r values!
						Log.d("TouchedHex", hexTouched.q + "," + hexTouched.r);

						// See if touching current character
						if (world.characterList.get(0).currentHex
								.equals(hexTouched)) {
							// Trace on the player's hex: the first touch opens the box with the
							// counter at 0, and the next two touches raise it to 1 and then 2,
							// when drawWorld shows the window. The touch after that makes it 3,
							// which closes the box and resets the counter. Touches elsewhere do
							// not reset it.
							if (isCurrentCharBoxActive == false) {
								isCurrentCharBoxActive = !isCurrentCharBoxActive;
							} else { // If active, then make sure new press on same hex & not isDragging
								if (!isDragging) {
									currentHexTouchedCounter += 1;
								}
								if (currentHexTouchedCounter == 3) {
									isCurrentCharBoxActive = !isCurrentCharBoxActive;
									currentHexTouchedCounter = 0;
								}
							}
						}

						// Any hex except the player's own becomes the new spell target, including
						// hexes where other characters stand.
						if (!hexTouched.equals(world.characterList.get(0).currentHex)) {
							spellTargetHex.q = hexTouched.q;
							spellTargetHex.r = hexTouched.r;
							TargetIndicator.updateTargetHex(spellTargetHex);
							world.characterList.get(0).targetHex = new Hex(
									spellTargetHex.q, spellTargetHex.r);
						}
						// a board touch ends this update without advancing the world
						return;
					}
				}

			}// end loop of touch events
		}
		// Reached on every Running frame except those ended by a board touch-down or by End Turn.
		world.update(deltaTime);
	}



	/**
	 * Reads the game-over panel, whose NO and YES areas sit at slightly different places after a
	 * win than after a loss. NO saves the player record, unloads theme and spell assets and opens
	 * MainMenuScreen. YES rebuilds the World and its assets in this screen and returns to Ready.
	 * Only a win credits expToAdd before saving, and every touch event type is tested, so a press
	 * landing on a choice acts at once.
	 */
	private void updateGameOver(List<Input.TouchEvent> touchEvents) {
		int len = touchEvents.size();
		// stop the battle theme
		if (Assets.musicBattleTheme.isPlaying()) {
			// Checked on every GameOver frame, so the battle music stays stopped until a restart
			// plays it again.
			Assets.musicBattleTheme.stop();
		}

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			if (world.isWin == false) {
				if (inBounds(event, 174, 651, 168, 147)) { // do you want to
															// retry = NO (take
															// to main screen)
					// unload theme assets
					PlayerRecord.save(game.getFileIO());
					ThemeManager.unloadThemeActiveAssets();
					ThemeManager.unloadThemeStaticAssets();
					ThemeManager.isWaterDone = false;
					// unload character spells
					SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
					game.setScreen(new MainMenuScreen(game));
					// Returning right after setScreen leaves the loop before any more events act
					// on this screen.
					return;

				}
				if (inBounds(event, 454, 655, 198, 162)) { // do you want to
															// retry = YES (fresh
															// game)
					SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
					// Spells are unloaded and paths cleared before the World is replaced, so both
					// act on the old World's characters.
					CharacterPathAnimation.clearPaths(world);
					ThemeManager.isWaterDone = false;
					// load a new one of everything
					world = new World(game.getGraphics());
					// The resets mirror the constructor's, plus the three experience-panel flags,
					// so the next panel snapshots and counts afresh.
					spellTargetHex = new Hex(1, 5);
					world.characterList.get(0).targetHex = new Hex(spellTargetHex.q, spellTargetHex.r);
					hexTouched = new Hex(0, 0);
					currentHexTouchedCounter = 0;
					random = new Random();
					res = game.getApplicationContext().getResources();
					expGained = 0L;
					isCurrentExpSet = false;
					finishedAdding = false;
					endOfGameExpBypassClick = false;

					SpellAssetManager.loadCharacterUsedSpells(world.characterList, game);
					// A restart picks a random theme, loads its assets, builds the background with
					// 50 rather than the constructor's 80, and records occupied hexes before
					// dropping the static theme assets.
					ThemeManager.setTheme("Random");
					ThemeManager.loadThemeAssets(game);
					ThemeManager.buildBackground(game, world, 50);
					world.initHexesOccupied();
					ThemeManager.unloadThemeStaticAssets();

					// Back in Ready, the next touch starts the battle; the music is restarted here
					// if it reports stopped.
					state = GameState.Ready;
					if (Assets.musicBattleTheme.isStopped()) {
						Assets.musicBattleTheme.play();
					}
					return;
				}

			}
			if (world.isWin == true) {
				// A win credits expToAdd, the snapshot, because the panel may already have counted
				// expGained down.
				if (inBounds(event, 137, 661, 197, 138)) { // do you want to
															// retry = NO (take
															// to main screen)
					PlayerRecord.expPlus(expToAdd);
					PlayerRecord.save(game.getFileIO());
					// unload theme assets
					ThemeManager.unloadThemeActiveAssets();
					ThemeManager.unloadThemeStaticAssets();
					ThemeManager.isWaterDone = false;
					// unload character spells
					SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
					game.setScreen(new MainMenuScreen(game));
					return;
				}
				if (inBounds(event, 466, 667, 200, 141)) { // do you want to
															// retry = YES (fresh
															// game)
					PlayerRecord.expPlus(expToAdd);
					PlayerRecord.save(game.getFileIO());

					SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
					ThemeManager.isWaterDone = false;
					CharacterPathAnimation.clearPaths(world);
					// load a new one of everything
					world = new World(game.getGraphics());
					spellTargetHex = new Hex(1, 5);
					world.characterList.get(0).targetHex = new Hex(spellTargetHex.q, spellTargetHex.r);
					hexTouched = new Hex(0, 0);
					currentHexTouchedCounter = 0;
					random = new Random();
					res = game.getApplicationContext().getResources();
					expGained = 0L;
					isCurrentExpSet = false;
					finishedAdding = false;
					endOfGameExpBypassClick = false;

					SpellAssetManager.loadCharacterUsedSpells(world.characterList, game);
					ThemeManager.setTheme("Random");
					ThemeManager.loadThemeAssets(game);
					ThemeManager.buildBackground(game, world, 50);
					world.initHexesOccupied();
					ThemeManager.unloadThemeStaticAssets();

					state = GameState.Ready;
					if (Assets.musicBattleTheme.isStopped()) {
						Assets.musicBattleTheme.play();
					}
					return;

				}
			}

		}
		// back key clears the paused flag
		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		// It does not change state or leave the screen.
		for (int i = 0; i < keyEvents.size(); i++) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				if (event.type == Input.KeyEvent.KEY_UP) { // key up
					isPaused = false;
					break;
				}
			}

		}

	}

	/**
	 * Only touches matter while paused. The resume area sets Running. The quit area unloads theme
	 * and spell assets, stops and disposes the battle music, and opens MainMenuScreen; unlike the
	 * GameOver exits, this quit does not save PlayerRecord.
	 */
	private void updatePaused(List<Input.TouchEvent> touchEvents) {
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);

			// After inBounds' open edges, the resume area covers x 228..584 and y 442..555.
			if (inBounds(event, 227, 441, 359, 116)) { // to resume
				state = GameState.Running;
				// The World is not updated while paused, so play continues from where it stopped.
				isPaused = false;
				break;

			}
			if (inBounds(event, 158, 673, 490, 104)) { // to quit
				// unload graphics assets
				ThemeManager.unloadThemeActiveAssets();
				// unload character spells
				SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
				// unload audio
				Assets.musicBattleTheme.stop();
				Assets.musicBattleTheme.dispose();
				ThemeManager.unloadThemeStaticAssets();
				ThemeManager.isWaterDone = false;
				game.setScreen(new MainMenuScreen(game));
				break;

			}
		}

	}

	/**
	 * Any touch event starts the battle. The same events then go on to updateRunning in this
	 * frame, because update tests Running after Ready.
	 */
	private void updateReady(List<Input.TouchEvent> touchEvents) {
		// This simply starts the game upon any touch
		if (touchEvents.size() > 0) {
			state = GameState.Running;
			Assets.musicBattleTheme.play();
		}
	}

	/**
	 * Draws the shared backdrop every frame before the state's own UI, so each state's panel sits
	 * on top of the board.
	 */
	@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.background, 0, 0);
		// Draw waters
		if (!ThemeManager.theme.equals(ThemeManager.Theme.Mountain)) {
			// Entries in ThemeManager.waters may be null and are skipped.
			for (Water water : ThemeManager.waters) {
				if(water!=null){
					water.animate(g, deltaTime);
				}
			}
		}
		// Mountain theme covers its water hexes instead
		if (ThemeManager.theme.equals(ThemeManager.Theme.Mountain)) {
			for (Hex hex : ThemeManager.getWaterHexes()) {
				int x = HexUtilities.hexToPixelX(hex, HEX_SIZE);
				int y = HexUtilities.hexToPixelY(hex, HEX_SIZE);
				g.drawPixmap(Assets.waterCover, x, y);
			}
		}

		if (Options.isShowGridOn) {
			g.drawPixmap(Assets.gameGrid, 0, 0);
		}
		// Spell bar strip at y 1073, below the area that touch handling treats as board hexes.
		g.drawPixmap(Assets.spellControls, 0, 1073);

		if (state == GameState.Ready)
			drawReadyUI();
		if (state == GameState.Running)
			drawRunningUI(deltaTime);
		if (state == GameState.Paused)
			drawPausedUI();
		if (state == GameState.GameOver)
			drawGameOverUI();
		if (state == GameState.EndOfGameExp)
			drawEndOfGameExpUI(deltaTime);
	}

	/**
	 * Repaints the backdrop, then the panel with current, needed and gained experience. For the
	 * first second of panel time the values stand still. After that, while expGained is above 0,
	 * points move from expGained to currentExp on each qualifying frame; once nothing is left,
	 * finishedAdding is set so a touch can leave.
	 */
	private void drawEndOfGameExpUI(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.background, 0, 0);
		// Draw waters
		for (Water water : ThemeManager.waters) {
			if(water!=null){
				water.animate(g, deltaTime);
			}
		}
		if (Options.isShowGridOn) {
			g.drawPixmap(Assets.gameGrid, 0, 0);
		}
		g.drawPixmap(Assets.spellControls, 0, 1073);
		g.drawPixmap(Assets.hexLargeBlank, 0, 210);
		// Advances the same runTime that updateEndOfGameExp advances.
		runTime += deltaTime;

		String temp = game.getApplicationContext().getString(R.string.expCurrent);
		g.drawText(169, 559, temp, 40, Assets.yat);
		temp = game.getApplicationContext().getString(R.string.expNeeded);
		g.drawText(169, 643, temp, 40, Assets.yat);
		temp = game.getApplicationContext().getString(R.string.expGained);
		g.drawText(169, 714, temp, 40, Assets.yat);
		if (runTime < endOfGameDisplayStart + 1) {// time in seconds
			g.drawText(420, 559, String.valueOf(currentExp), 46, Assets.yat);
			g.drawText(420, 643, PlayerRecord.experienceNeeded, 46, Assets.yat);
			g.drawText(420, 714, String.valueOf(expGained), 46, Assets.yat);
		} else {
			// Adding expGained and comparing the sum with currentExp amounts to testing expGained
			// > 0 for ordinary values.
			if ((currentExp + expGained) > currentExp) {
				// A frame counts when runTime falls in the first 0.046 of each 0.1 window: runTime
				// 1.23 leaves 0.03 and transfers a point, while 1.27 leaves 0.07 and does not.
				// With the bypass set, the whole remainder moves at once, and the next frame takes
				// the else branch below.
				if (runTime % 0.1f < 0.046f) {
					if (endOfGameExpBypassClick == false) {
						currentExp += 1;
						expGained -= 1;
					} else {
						currentExp += expGained;
						expGained = 0;
					}
				}
				if (isMaxLevelReached) {
					g.drawText(200, 500, game.getApplicationContext().getString(R.string.expMax),
							46, Assets.yat);
				}
				g.drawText(420, 559, String.valueOf(currentExp), 46, Assets.yat);
				g.drawText(420, 643, PlayerRecord.experienceNeeded, 46, Assets.yat);
				g.drawText(420, 714, String.valueOf(expGained), 46, Assets.yat);
			} else {
				if (isMaxLevelReached) {
					g.drawText(200, 500, game.getApplicationContext().getString(R.string.expMax),
							46, Assets.yat);
				}
				g.drawText(420, 559, String.valueOf(currentExp), 46, Assets.yat);
				g.drawText(420, 643, PlayerRecord.experienceNeeded, 46, Assets.yat);
				g.drawText(420, 714, String.valueOf(expGained), 46, Assets.yat);
				// Set on the first frame that finds nothing left to add, which can be the frame
				// right after a bypass transfer.
				finishedAdding = true;
			}
		}

	}

	/**
	 * Draws the battlefield while Running. In Command it layers, bottom to top: the target and any
	 * drag preview, ordinary non-player spells, characters, gas-like spells, darkness, the
	 * highlight again, spell bar state, info windows and End Turn. In other World states it draws
	 * characters with their in-flight spells, then gases, tornadoes, darkness and damage numbers.
	 * Weather comes last in both.
	 */
	private void drawWorld(World world, float deltaTime) {
		Graphics g = game.getGraphics();

		if (world.worldState == World.WorldState.Command) {
			boolean isWorldObjectsAlreadyDrawn = false;

			// Draw target highlight for player
			TargetIndicator.updateTargetHex(spellTargetHex);
			TargetIndicator.draw(game, deltaTime, false);
			if (isDragging) {
				// Draw the possible moves and the current drag path
				for (int i = 0; i < world.characterList.get(0).possibleMoves.size(); i++) {
					Hex hex = world.characterList.get(0).possibleMoves.get(i);
					int x = HexUtilities.hexToPixelX(hex, HEX_SIZE);
					int y = HexUtilities.hexToPixelY(hex, HEX_SIZE);
					g.drawPixmap(Assets.hexMoveShadow, x, y);
				}
				for (Hex hex : dragHexes) {
					int x = HexUtilities.hexToPixelX(hex, HEX_SIZE);
					int y = HexUtilities.hexToPixelY(hex, HEX_SIZE);
					g.drawPixmap(Assets.hexSpellHighlightSmall, x, y);
				}

				// Drawn again after the move shadows and path so the target stays visible over
				// them.
				TargetIndicator.updateTargetHex(spellTargetHex);
				TargetIndicator.draw(game, deltaTime, false);

			}
			if (isWorldObjectsAlreadyDrawn == false) {
				// Draws any spells on the battlefield - non player spells
				for (int i = 0; i < world.nonPlayerSpells.size(); i++) {
					Spell spell = world.nonPlayerSpells.get(i);
					for (int k = 0; k < spell.hexesActive.size(); k++) {
						// Frog, insect swarm and hailstorm are drawn at their stored x and y, once
						// per entry in hexesActive. Other spells are drawn at each active hex,
						// which leaves spell.x and spell.y at the last hex drawn.
						if (spell.spellType == Spell.SpellType.Frog
								|| spell.spellType == Spell.SpellType.InsectSwarm
								|| spell.spellType == Spell.SpellType.HailStorm) {
							// locational spell
							IconDrawer.animateSpell(game, world, spell, spell.x, spell.y,
									deltaTime);
						} else if (spell.spellType == Spell.SpellType.PoisonGas
								|| spell.spellType == Spell.SpellType.NoxiousGas
								|| spell.spellType == Spell.SpellType.Brambles) {
							// gas spells are drawn above the characters
						} else {
							// non-locational spell
							int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
							int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);
							spell.x = x;
							spell.y = y;
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
					}
				}

				// Characters are drawn from the last index down to 0, so the player at index 0
				// ends up on top of the others.
				for (int i = world.characterList.size() - 1; i > -1; i--) {
					Character character = world.characterList.get(i);
					CharInfoWindow charInfo = world.characterInfoList.get(i);
					int x = HexUtilities.hexToPixelX(character.currentHex, HEX_SIZE);
					int y = HexUtilities.hexToPixelY(character.currentHex, HEX_SIZE);
					// Character ID 1 gets a highlight. The 96-pixel frame strip is indexed by
					// currentFrameDisplayed, so frame 3 starts at sourceX 192, and two copies
					// rotated by 120 and -120 degrees are added.
					if (character.getCharacterID() == 1) {
						int sourceX = (character.currentFrameDisplayed - 1) * 96;
						// The path animation is drawn under the highlight and the character.
						if (CharacterPathAnimation.characterDragHexes.containsKey(character)) {
							CharacterPathAnimation.draw(game, character, deltaTime);
						}
						g.drawPixmap(Assets.charHighlight, (int) character.pixelX - 1,
								(int) character.pixelY - 10, sourceX, 0, 96, 96);
						IconDrawer.drawFrameRotated(game, Assets.charHighlight,
								(int) character.pixelX - 1, (int) character.pixelY - 10,
								character.currentFrameDisplayed, 96, 96, 120.0f, true);
						IconDrawer.drawFrameRotated(game, Assets.charHighlight,
								(int) character.pixelX - 1, (int) character.pixelY - 10,
								character.currentFrameDisplayed, 96, 96, -120.0f, true);
					}

					// Animates the character
					if (character.isDieing == false) {
						IconDrawer.animateCharacter(game, world, character, deltaTime);
					} else {
						IconDrawer.animateCharacterDeath(world, character, deltaTime);
					}
					// Draw health bar
					if (Options.isHealthBarsOn) {
						drawCharacterHealth(g, character, charInfo);
					}
					// In case a SHIELD spell is active
					if (character.activeSpells.size() > 0) {
						// Reflect shields are drawn 16 pixels up and left of the character's pixel
						// position.
						for (Spell spellShield : character.activeSpells) {
							if (spellShield.spellType == Spell.SpellType.Reflect) {
								x = (int) character.pixelX - 16;
								y = (int) character.pixelY - 16;
								IconDrawer.animateSpell(game, world, spellShield, x, y, deltaTime);
							}
						}
					}
				}

				// Draws any spells on the battlefield - GAS non-player spells
				// (gases go on top of characters)
				for (int i = 0; i < world.nonPlayerSpells.size(); i++) {
					Spell spell = world.nonPlayerSpells.get(i);
					for (int k = 0; k < spell.hexesActive.size(); k++) {
						if (spell.spellType == Spell.SpellType.PoisonGas
								|| spell.spellType == Spell.SpellType.NoxiousGas
								|| spell.spellType == Spell.SpellType.Brambles) {
							// non-locational spell
							int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
							int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);
							spell.x = x;
							spell.y = y;
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
					}
				}

				// Draws any darkness spells above the characters
				for (Spell spell : world.nonPlayerSpells) {
					// Drawn after characters and gases so darkness is painted over them; active
					// hexes with r above 11 are left undrawn.
					if (spell.spellType == Spell.SpellType.Darkness) {
						for (int k = 0; k < spell.hexesActive.size(); k++) {
							if (spell.hexesActive.get(k).r <= 11) {
								int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
								int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);
								spell.x = x;
								spell.y = y;
								IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
							}
						}
					}
				}

				// Indicate whether the player character is in darkness
				for (Character character : world.characterList) {
					// Redraws the highlight of character ID 1 over the darkness when that
					// character stands in it.
					if ((character.getCharacterID() == 1) && (character.isInDarkness == true)) {
						int sourceX = (character.currentFrameDisplayed - 1) * 96;
						g.drawPixmap(Assets.charHighlight, (int) character.pixelX - 1,
								(int) character.pixelY - 10, sourceX, 0, 96, 96);
						IconDrawer.drawFrameRotated(game, Assets.charHighlight,
								(int) character.pixelX - 1, (int) character.pixelY - 10,
								character.currentFrameDisplayed, 96, 96, 120.0f, true);
						IconDrawer.drawFrameRotated(game, Assets.charHighlight,
								(int) character.pixelX - 1, (int) character.pixelY - 10,
								character.currentFrameDisplayed, 96, 96, -120.0f, true);
					}
				}

				// Refresh the target indicator after darkness redraw
				TargetIndicator.draw(game, deltaTime, true);

			}

			// First draw the spell slot highlights:
			switch (world.spellSlot) {
			// Highlights sit 160 pixels apart from x 7, one pixel left of and above each slot's
			// touch area; a spellSlot outside 0..3 draws none.
			case 0:
				g.drawPixmap(Assets.hexSpellHighlight, 7, 1087);
				break;
			case 1:
				g.drawPixmap(Assets.hexSpellHighlight, 167, 1087);
				break;
			case 2:
				g.drawPixmap(Assets.hexSpellHighlight, 327, 1087);
				break;
			case 3:
				g.drawPixmap(Assets.hexSpellHighlight, 487, 1087);
				break;
			default:
				break;
			}

			// Now draw the icons, so they appear on top of the highlights
			IconDrawer.drawSpellIcon(game, SpellTable.spellIDs[PlayerRecord.spellID1], 34, 1118, 0);
			IconDrawer.drawSpellIcon(game, SpellTable.spellIDs[PlayerRecord.spellID2], 195, 1118, 1);
			IconDrawer.drawSpellIcon(game, SpellTable.spellIDs[PlayerRecord.spellID3], 354, 1118, 2);
			IconDrawer.drawSpellIcon(game, SpellTable.spellIDs[PlayerRecord.spellID4], 514, 1118, 3);

			// Mark recharging spells with the indicator and the time remaining
			for (int i = 0; i < 4; i++) {
				// Slots still recharging get an overlay at the highlight position, with the
				// remaining time in white 58 pixels to its right.
				boolean isRecharging = world.characterList.get(0).spellBookSpellIsRecharging[i];
				if (isRecharging == true) {
					String timeRemaining = String.valueOf(world.characterList.get(0).spellBookRechargeTimeRemaining[i]);
					switch (i) {
					case 0:
						g.drawPixmap(Assets.hexSpellRechargeIndicator, 7, 1087);
						g.drawTextColored(65, 1190, timeRemaining, 80, Assets.yat, 255, 255, 255);
						break;
					case 1:
						g.drawPixmap(Assets.hexSpellRechargeIndicator, 167, 1087);
						g.drawTextColored(225, 1190, timeRemaining, 80, Assets.yat, 255, 255, 255);
						break;
					case 2:
						g.drawPixmap(Assets.hexSpellRechargeIndicator, 327, 1087);
						g.drawTextColored(385, 1190, timeRemaining, 80, Assets.yat, 255, 255, 255);
						break;
					case 3:
						g.drawPixmap(Assets.hexSpellRechargeIndicator, 487, 1087);
						g.drawTextColored(545, 1190, timeRemaining, 80, Assets.yat, 255, 255, 255);
						break;
					default:
						break;
					}

				}
			}
			// Draw the character info box of the touched character if
			// in command mode. skip this for the player character at
			// index 0 - they will have their own display.
			for (int i = 1; i < world.characterList.size(); i++) {
				// Info windows for the other characters follow hexTouched, and a character in
				// darkness shows none.
				if (hexTouched.q == world.characterList.get(i).currentHex.q
						&& hexTouched.r == world.characterList.get(i).currentHex.r) {
					if (world.characterList.get(i).isInDarkness == false) {
						world.characterInfoList.get(i).drawCharWindow(
								world.characterList.get(i).currentHex);
					}
				}
			}
			// Draw the player character info box - if active and touched twice
			// (prevents use on accidental touches)
			if (isCurrentCharBoxActive == true) {
				// The player's window needs the box active, the touched hex on the player and the
				// counter at exactly 2, matching the touch-down trace in updateRunning.
				if (hexTouched.q == world.characterList.get(0).currentHex.q
						&& hexTouched.r == world.characterList.get(0).currentHex.r) {
					// This character is touched!
					if (currentHexTouchedCounter == 2)
						// draw the window for this character
						world.characterInfoList.get(0).drawCharWindow(
								world.characterList.get(0).currentHex);
				}
			}
			// Draw the End Turn button, but only if in command
			g.drawPixmap(Assets.hexEndTurn, 645, 1085);
		} else {
			// Animate Characters and other global spells during Action mode.
			// Loop through nonplayer spells.
			for (Spell spell : world.nonPlayerSpells) {
				for (int k = 0; k < spell.hexesActive.size(); k++) {
					if (spell.spellType == Spell.SpellType.Frog
							|| spell.spellType == Spell.SpellType.InsectSwarm
							|| spell.spellType == Spell.SpellType.HailStorm) {
						// locational spell
						IconDrawer.animateSpell(game, world, spell, spell.x, spell.y, deltaTime);
					} else if (spell.spellType != Spell.SpellType.PoisonGas
							&& spell.spellType != Spell.SpellType.NoxiousGas
							&& spell.spellType != Spell.SpellType.Brambles) {
						// non-locational spell; gas spells are drawn later
						int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
						int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);
						spell.x = x;
						spell.y = y;
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
					}
				}
			}
			// Characters again run from last to first. The shield pass below sits inside the
			// selectedSpell check, so in this mode a Reflect shield is drawn only for a character
			// that has a selected spell.
			for (int i = world.characterList.size() - 1; i > -1; i--) {
				Character character = world.characterList.get(i);
				if (character.isDieing == false) {
					IconDrawer.animateCharacter(game, world, character, deltaTime);
				} else {
					IconDrawer.animateCharacterDeath(world, character, deltaTime);
				}

				if (character.selectedSpell != null) {
					Spell spell = character.selectedSpell;
					int x;
					int y;

					// Off-screen projectiles skip the rest of this character's drawing
					switch (spell.spellType) {
					// Bolt-type spells are drawn at their stored position moved 2 right and 10
					// down (20 down for sword, poison and boulder). The limits are the screen
					// width, 1034, -20 and -115.
					case FrostBolt:
						x = character.selectedSpell.x;
						x = x + 2;
						y = character.selectedSpell.y;
						y = y + 10;
						if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
							continue;
						} else {
							// still on screen, so draw
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
						break;
					case FrostBeam:
						// Beam spells start 50 pixels right of the caster, and the trajectory
						// angle is refreshed from the caster before each draw.
						x = (int) (character.pixelX) + 50;
						y = (int) (character.pixelY);
						spell.updateTrajectoryAngle(character);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case Fireball:
						x = character.selectedSpell.x;
						x = x + 2;
						y = character.selectedSpell.y;
						y = y + 10;
						if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
							continue;
						} else {
							// still on screen, so draw
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
						break;
					case FireWave:
						// Wave spells draw every component in activeSpells; off-screen components
						// are skipped one by one, without leaving this character.
						for (Spell fireWaveComponent : character.activeSpells) {
							x = fireWaveComponent.x;
							x = x + 2;
							y = fireWaveComponent.y;
							y = y + 10;
							if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
								// do nothing
							} else {
								IconDrawer.animateSpell(game, world, fireWaveComponent, x, y,
										deltaTime);
							}
						}
						break;
					case SwordBolt:
						x = character.selectedSpell.x;
						x = x + 2;
						y = character.selectedSpell.y;
						y = y + 20;
						if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
							continue;
						} else {
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
						break;
					case FlameThrower:
						x = (int) (character.pixelX) + 50;
						y = (int) (character.pixelY);
						spell.updateTrajectoryAngle(character);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case PoisonBolt:
						x = character.selectedSpell.x;
						x = x + 2;
						y = character.selectedSpell.y;
						y = y + 20;
						if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
							continue;
						} else {
							// still on screen, so draw
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
						break;
					case FireRing:
						// FireRing, Lightning and StoneStorm are drawn at the pixel position of
						// hexSpellOrigin.
						x = HexUtilities.hexToPixelX(spell.hexSpellOrigin, HEX_SIZE);
						y = HexUtilities.hexToPixelY(spell.hexSpellOrigin, HEX_SIZE);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case FrostWave:
						for (Spell frostWaveComponent : character.activeSpells) {
							x = frostWaveComponent.x;
							x = x + 2;
							y = frostWaveComponent.y;
							y = y + 10;
							if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
								// do nothing
							} else {
								IconDrawer.animateSpell(game, world, frostWaveComponent, x, y,
										deltaTime);
							}
						}
						break;
					case ConcussiveRay:
						x = (int) character.pixelX;
						y = (int) character.pixelY;
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case Lightning:
						x = HexUtilities.hexToPixelX(spell.hexSpellOrigin, HEX_SIZE);
						y = HexUtilities.hexToPixelY(spell.hexSpellOrigin, HEX_SIZE);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case RollingBoulder:
						x = character.selectedSpell.x;
						x = x + 2;
						y = character.selectedSpell.y;
						y = y + 20;
						if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
							continue;
						} else {
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
						break;
					case SwordBurst:
						for (Spell swordBurstComponent : character.activeSpells) {
							x = swordBurstComponent.x;
							x = x + 6;
							y = swordBurstComponent.y;
							y = y + 10;
							if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
								// do nothing
							} else {
								IconDrawer.animateSpell(game, world, swordBurstComponent, x, y,
										deltaTime);
							}
						}
						break;
					case WildFire:
						for (Spell fireWaveComponent : character.activeSpells) {
							x = fireWaveComponent.x;
							x = x + 2;
							y = fireWaveComponent.y;
							y = y + 10;
							if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
								// do nothing
							} else {
								IconDrawer.animateSpell(game, world, fireWaveComponent, x, y,
										deltaTime);
							}
						}
						break;
					case DeathBeam:
						x = (int) (character.pixelX) + 50;
						y = (int) (character.pixelY);
						spell.updateTrajectoryAngle(character);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case TreeRing:
						x = 0;
						y = 0;
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case StoneStorm:
						x = HexUtilities.hexToPixelX(spell.hexSpellOrigin, HEX_SIZE);
						y = HexUtilities.hexToPixelY(spell.hexSpellOrigin, HEX_SIZE);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case Avalanche:
						x = character.selectedSpell.x;
						y = character.selectedSpell.y;
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case BallLightning:
						x = character.selectedSpell.x;
						y = character.selectedSpell.y;
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case GhostBeam:
						x = (int) (character.pixelX) + 50;
						y = (int) (character.pixelY);
						spell.updateTrajectoryAngle(character);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case Stun:
						// Stun and Charm are drawn on the target character, so targetCharacter
						// must be set whenever either is the selected spell.
						x = (int) (character.targetCharacter.pixelX);
						y = (int) (character.targetCharacter.pixelY);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case Teleport:
						// This draws the teleport animation at the source
						x = (int) (character.pixelX);
						y = (int) (character.pixelY);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					case DragonBlast:
						// This draws the dragon blast animation
						x = character.selectedSpell.x;
						y = character.selectedSpell.y;
						// The dragon blast uses -200 for the top and left limits instead of -20
						// and -115.
						if (x > g.getWidth() || y > 1034 || y < -200 || x < -200) {
							continue;
						} else {
							// still in bounds, so draw
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
						break;
					case Charm:
						// This draws the charm animation
						x = (int) (character.targetCharacter.pixelX);
						y = (int) (character.targetCharacter.pixelY);
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						break;
					default:
						break;
					}
					// In case a SHIELD spell is active
					if (character.activeSpells.size() > 0) {
						for (Spell spellShield : character.activeSpells) {
							if (spellShield.spellType == Spell.SpellType.Reflect) {
								x = (int) character.pixelX - 16;
								y = (int) character.pixelY - 16;
								IconDrawer.animateSpell(game, world, spellShield, x, y, deltaTime);
							}
						}
					}
				}
			}

			// Draws any spells on the battlefield - GAS non-player spells
			// (gases go on top of characters)
			for (Spell spell : world.nonPlayerSpells) {
				for (int k = 0; k < spell.hexesActive.size(); k++) {
					if (spell.spellType == Spell.SpellType.PoisonGas
							|| spell.spellType == Spell.SpellType.NoxiousGas
							|| spell.spellType == Spell.SpellType.Brambles) {
						// non-locational spell
						int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
						int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);
						spell.x = x;
						spell.y = y;
						IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
					}
				}
			}

			// Tornadoes get their own pass after the gases, so they are drawn above them.
			for (Character character : world.characterList) {
				try {
					int x, y;
					switch (character.selectedSpell.spellType) {
					case Tornado:
						x = character.selectedSpell.x;
						x = x + 2;
						y = character.selectedSpell.y;
						y = y + 10;
						if (x > g.getWidth() || y > 1034 || y < -20 || x < -115) {
							// do nothing - off screen
						} else {
							// still on screen, so draw
							IconDrawer.animateSpell(game, world, character.selectedSpell, x, y,
									deltaTime);
						}
						break;
					default:
						break;

					}
				} catch (NullPointerException npe) {
					// this will get triggered if there is no selected spell

				}
			}

			// Draws any DARKNESS above characters
			for (Spell spell : world.nonPlayerSpells) {
				if (spell.spellType == Spell.SpellType.Darkness) {
					for (int k = 0; k < spell.hexesActive.size(); k++) {
						if (spell.hexesActive.get(k).r <= 11) {
							int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
							int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);
							spell.x = x;
							spell.y = y;
							IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
						}
					}
				}
			}

			// Damage numbers are removed after more than 1 second on screen. remove(i--) steps the
			// index back so the entry that shifts into slot i is not skipped: removing b from
			// [a,b,c] at i 1 leaves i at 0, and the loop then moves to 1, which is now c.
			for (int i = 0; i < world.damageTextList.size(); i++) {
				try {
					DamageText dmg = world.damageTextList.get(i);
					dmg.draw(g, deltaTime);
					// If the text has been on screen for a while, then get rid
					// of it
					if (dmg.getTimeDisplayed() > 1.0f) {
						world.damageTextList.remove(i--);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					// Do nothing.
				}
			}
		}
		// Draw weather
		if (ThemeManager.isWeatherActive) {
			// Weather is drawn over everything else in both World modes.
			Weather.drawWeather(g, deltaTime);
		}
	}

	/**
	 * Draws a 76-pixel health bar 10 pixels right of and 100 pixels below the character's pixel
	 * position, filled in proportion to HP. For example, 30 of 40 HP gives 57 pixels, and the int
	 * cast drops any fraction. Nothing is drawn while the character is in darkness.
	 */
	private void drawCharacterHealth(Graphics g, Character character,
			CharInfoWindow characterInfo) {
		int lineSourceX = (int) (character.pixelX + 10);
		int lineY = (int) character.pixelY + 100;
		if (character.isInDarkness == false) {
			g.drawPixmap(Assets.healthBarContainer, lineSourceX, lineY);
		}
		float currentHealthFloat = 76.0f
				* (((float) (characterInfo.playerHP) / (float) (characterInfo.playerMaxHP)));

		if (character.isInDarkness == false) {
			g.drawPixmap(Assets.healthBarFill, lineSourceX, lineY, 0, 0,
					(int) currentHealthFloat, 15);
		}

	}

	/**
	 * Three lines of text on the large panel; the first and last fall inside the resume and quit
	 * areas tested in updatePaused.
	 */
	private void drawPausedUI() {
		Graphics g = game.getGraphics();
		// Draw pause UI
		g.drawPixmap(Assets.hexLargeBlank, 0, 210);
		String temp = res.getString(R.string.resume1);
		g.drawText(263, 513, temp, 68, Assets.yat);
		temp = res.getString(R.string.or);
		g.drawText(371, 640, temp, 68, Assets.yat);
		temp = res.getString(R.string.resume2);
		g.drawText(205, 763, temp, 68, Assets.yat);

	}

	private void drawRunningUI(float deltaTime) {
		drawWorld(world, deltaTime);
	}

	/**
	 * The NO and YES labels sit inside the touch areas that updateGameOver tests, and world.isWin
	 * chooses the two message lines.
	 */
	private void drawGameOverUI() {
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.hexLargeBlank, 0, 210);
		String temp = res.getString(R.string.no);
		g.drawText(188, 757, temp, 68, Assets.yat);
		temp = res.getString(R.string.yes);
		g.drawText(515, 757, temp, 68, Assets.yat);

		if (world.isWin == true) {
			temp = res.getString(R.string.gameover_win1);
			g.drawText(267, 513, temp, 68, Assets.yat);
			temp = res.getString(R.string.gameover_win2);
			g.drawText(240, 640, temp, 68, Assets.yat);
		} else {
			temp = res.getString(R.string.gameover_lose1);
			g.drawText(230, 513, temp, 68, Assets.yat);
			temp = res.getString(R.string.gameover_lose2);
			g.drawText(250, 640, temp, 68, Assets.yat);
		}
	}

	/**
	 * Any touch leaves this panel, so none of its text is tied to a touch area.
	 */
	private void drawReadyUI() {
		Graphics g = game.getGraphics();
		// Draw ready UI
		g.drawPixmap(Assets.hexLargeBlank, 0, 210);
		String temp = res.getString(R.string.ready1);
		g.drawText(263, 513, temp, 68, Assets.yat);
		temp = res.getString(R.string.ready2);
		g.drawText(194, 640, temp, 68, Assets.yat);
		temp = res.getString(R.string.ready3);
		g.drawText(257, 763, temp, 68, Assets.yat);

	}

	/**
	 * Only a Running battle becomes Paused. resume() does not restore it, so play continues only
	 * after a touch on the resume area.
	 */
	@Override
	public void pause() {
		if (state == GameState.Running)
			state = GameState.Paused;
		if (world.gameOver) {
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	/**
	 * Both edges are excluded, and the far edge sits one pixel further in: inBounds(event, 8,
	 * 1088, 146, 169) accepts x 9..152 and y 1089..1255.
	 */
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
			return true;
		else
			return false;
	}

	/**
	 * Moves a hex lying just off the board onto a neighbouring board hex by rewriting its q and r
	 * in place, and in that case also stores the object as this.hexTouched. Left-edge hexes on odd
	 * rows 1..11 gain 1 in q, so (-3,5) becomes (-2,5), and right-edge ones lose 1. Row -1 moves
	 * to row 0 with q one lower, except (0,-1), which becomes (0,0). Row 12 moves to row 11 with q
	 * one higher, except (1,12), which keeps q 1. Any other hex is left as it is.
	 */
	private void ensureHexTouchedInBounds(Hex hexTouched) {
		if ((hexTouched.q == -1) && (hexTouched.r == 1)) {
			hexTouched.q = 0;
			hexTouched.r = 1;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -2) && (hexTouched.r == 3)) {
			hexTouched.q = -1;
			hexTouched.r = 3;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -3) && (hexTouched.r == 5)) {
			hexTouched.q = -2;
			hexTouched.r = 5;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -4) && (hexTouched.r == 7)) {
			hexTouched.q = -3;
			hexTouched.r = 7;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -5) && (hexTouched.r == 9)) {
			hexTouched.q = -4;
			hexTouched.r = 9;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -6) && (hexTouched.r == 11)) {
			hexTouched.q = -5;
			hexTouched.r = 11;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 7) && (hexTouched.r == 1)) {
			hexTouched.q = 6;
			hexTouched.r = 1;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 6) && (hexTouched.r == 3)) {
			hexTouched.q = 5;
			hexTouched.r = 3;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 5) && (hexTouched.r == 5)) {
			hexTouched.q = 4;
			hexTouched.r = 5;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 4) && (hexTouched.r == 7)) {
			hexTouched.q = 3;
			hexTouched.r = 7;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 3) && (hexTouched.r == 9)) {
			hexTouched.q = 2;
			hexTouched.r = 9;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 2) && (hexTouched.r == 11)) {
			hexTouched.q = 1;
			hexTouched.r = 11;
			this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 0) && (hexTouched.r == -1)) {
			hexTouched.q = 0;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 1) && (hexTouched.r == -1)) {
			hexTouched.q = 0;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 2) && (hexTouched.r == -1)) {
			hexTouched.q = 1;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 3) && (hexTouched.r == -1)) {
			hexTouched.q = 2;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 4) && (hexTouched.r == -1)) {
			hexTouched.q = 3;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 5) && (hexTouched.r == -1)) {
			hexTouched.q = 4;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 6) && (hexTouched.r == -1)) {
			hexTouched.q = 5;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 7) && (hexTouched.r == -1)) {
			hexTouched.q = 6;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 8) && (hexTouched.r == -1)) {
			hexTouched.q = 7;
			hexTouched.r = 0;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -6) && (hexTouched.r == 12)) {
			hexTouched.q = -5;
			hexTouched.r = 11;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -5) && (hexTouched.r == 12)) {
			hexTouched.q = -4;
			hexTouched.r = 11;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -4) && (hexTouched.r == 12)) {
			hexTouched.q = -3;
			hexTouched.r = 11;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -3) && (hexTouched.r == 12)) {
			hexTouched.q = -2;
			hexTouched.r = 11;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -2) && (hexTouched.r == 12)) {
			hexTouched.q = -1;
			hexTouched.r = 11;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == -1) && (hexTouched.r == 12)) {
			hexTouched.q = 0;
			hexTouched.r = 11;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 0) && (hexTouched.r == 12)) {
			hexTouched.q = 1;
			hexTouched.r = 11;
		this.hexTouched = hexTouched;
		} else if ((hexTouched.q == 1) && (hexTouched.r == 12)) {
			hexTouched.q = 1;
			hexTouched.r = 11;
		this.hexTouched = hexTouched;
		}
	}

}
