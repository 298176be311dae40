/*
 * Runs a hot-seat multiplayer battle: the constructor builds a WorldMultiplayer with its spells
 * and background, then update reads touches and present draws, each dispatching on the static
 * GameState. While the world is in its Command phase the current player drags a move path from
 * their character's hex, picks one of four spell slots and taps a target hex. The end-turn button
 * passes the turn to the next non-dying human seat through the TurnChange screen. At a computer
 * seat or the round's end it throws EndTurnException so update starts the world's Action phase.
 * playerTurn holds a character ID; dragHexes is shared with CharacterPathAnimation.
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
import java.util.List;
import java.util.Random;

/**
 * game and isPaused come from Screen. Input handling lives in update and the update* methods,
 * drawing in present and the draw* methods, and the two halves meet through the fields below, the
 * static flags and the world object.
 */
public class GameScreenMultiplayer extends Screen {

    // START: Global Variables ************************************************************************************************************
    public static final int HEX_SIZE = 58;


    /**
     * Screen-level phase, separate from the world's own Command/Action WorldState. Ready waits for
     * a first touch, Running plays, Paused and GameOver show menu panels, and TurnChange shows the
     * next player's number until tapped.
     */
    enum GameState {

        Ready,
        Running,
        Paused,
        GameOver,
        TurnChange,

    }

    /**
     * Static, so it outlives this screen instance. The first tap on the current character's own
     * hex turns it on; while it is on, further taps count up currentHexTouchedCounter and the
     * third such count turns it off. Every hand-over of the turn sets it back to false.
     */
    static boolean isTouchMoveMode = false;

    /**
     * Static like isTouchMoveMode; the constructor and both rebuild paths in updateGameOver set it
     * back to Ready, and pause() moves only Running to Paused.
     */
    static GameState state = GameState.Ready;
    WorldMultiplayer world;
    // Drag function
    Hex dragHex;
    /**
     * dragTime grows by the frame's deltaTime once for each touch event that is not on the
     * end-turn button, and drag events count only while it exceeds dragDelay. Both start at 3.0,
     * so the first increase puts it above, e.g. 3.0 + 0.016 = 3.016 > 3.0, and each accepted drag
     * then adds another 3.0, so it does not fall back below.
     */
    float dragTime = 3.0f;
    float dragDelay = 3.0f;
    /**
     * True from the moment a drag that began on the current character's hex is accepted until its
     * TOUCH_UP or an EndTurnException. While true, drawWorld shows move shadows and the dragged
     * hexes, and taps on the own hex do not count up currentHexTouchedCounter.
     */
    boolean isDragging = false;
    /**
     * Path being dragged, starting with the character's current hex. The constructor puts this
     * very list into CharacterPathAnimation.characterDragHexes for every character, so an entry
     * keeps seeing its live edits and clears until a finished drag replaces it with a copy.
     */
    List<Hex> dragHexes;
    Random random;
    /**
     * Source of the localized strings the draw*UI methods put on screen; reassigned when
     * updateGameOver rebuilds the match.
     */
    Resources res;
    /**
     * spellTargetHex is edited in place and reset to (1,5) at each turn hand-over; hexTouched is
     * the last tapped grid hex, which drawWorld compares with character positions to open inspect
     * windows.
     */
    Hex spellTargetHex, hexTouched;
    /**
     * Counts taps on the current character's hex while touch-move mode is on and no drag runs. At
     * 2 drawWorld opens the player's own info window; at 3 the mode is switched off and the count
     * goes back to 0.
     */
    int currentHexTouchedCounter;

    // END: Global Variables *****************************************************************************************************************


    public GameScreenMultiplayer(Game game) {
        super(game);

        // The world is built while holding the game object's monitor; the characters' spells are
        // loaded before the background is built from that world.
        synchronized (game) {
            world = new WorldMultiplayer(game.getGraphics());
            SpellAssetManager.loadCharacterUsedSpells(world.characterList, game);
            ThemeManager.buildBackground(game, world, 50);

            // Comes after buildBackground, the same order the rebuild paths in updateGameOver
            // keep.
            ThemeManager.unloadThemeStaticAssets();
            // The default target hex; the end-turn code restores the same (1,5) for each new
            // player.
            spellTargetHex = new Hex(1, 5);
            hexTouched = new Hex(0, 0);
            currentHexTouchedCounter = 0;
            random = new Random();
            state = GameState.Ready;

            res = game.getApplicationContext().getResources();
            dragHexes = new ArrayList<Hex>();

            // Each character starts mapped to the one shared dragHexes list, so path drawing has
            // an entry for every character before any drag has ended.
            for (Character character : world.characterList) {
                CharacterPathAnimation.characterDragHexes.put(character, dragHexes);
            }

            isPaused = false;
        }
    }

    @Override
    public void update(float deltaTime) {
        // Touch events are read once per frame and the same list is handed to whichever state
        // handlers run below.
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();

        // Separate ifs, not else-if: a handler that changes state lets the next matching handler
        // run in this frame on the same events. The tap that leaves Ready is therefore also passed
        // to updateRunning, and the end-turn code clears the events before the TurnChange handler
        // sees them.
        if (state == GameState.Ready)
            updateReady(touchEvents);
        if (state == GameState.Running) {
            try {
                updateRunning(touchEvents, deltaTime);
            } catch (EndTurnException endTurn) {
                // EndTurnException ends the Command phase. Any drag is dropped, and the shared
                // path list is emptied, which also empties the entries of characters still mapped
                // to it. The rest of this frame's touches are discarded so updateTurnChange does
                // not act on them, and the world moves to Action.
                isDragging = false;
                dragHexes.clear();
                touchEvents.clear();
                world.worldState = World.WorldState.Action;
            }
        }
        if (state == GameState.Paused)
            updatePaused(touchEvents);
        if (state == GameState.GameOver)
            updateGameOver(touchEvents);
        if (state == GameState.TurnChange)
            updateTurnChange(touchEvents);
    }

    /**
     * Handles touches only while the world is in its Command phase, one event at a time. Events
     * away from the end-turn button drive dragging, spell-slot choice and target taps, and a press
     * on the button hands the turn on. A grid tap or a hand-over returns early and a round's end
     * throws, so world.update at the bottom runs only in frames where none of these happen.
     */
    private void updateRunning(List<Input.TouchEvent> touchEvents, float deltaTime) throws EndTurnException {
        int len = touchEvents.size();
        if (world.worldState == World.WorldState.Command) {

            for (int i = 0; i < len; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                // playerTurn is the character's id, not its list position: a death removes a
                // character from the list and moves the later ones up.
                Character character = null;
                // The loop keeps the last match; if no character carries the playerTurn ID,
                // character stays null.
                for (Character testCharacter : world.characterList)
                    if (testCharacter.getCharacterID() == world.playerTurn) character = testCharacter;

                // event types: 0 = down, 1 = up, 2 = dragged
                if (event.type != Input.TouchEvent.TOUCH_DOWN && event.type != Input.TouchEvent.TOUCH_DRAGGED && event.type != Input.TouchEvent.TOUCH_UP || !inBounds(event, 645, 1085, 150, 174)) { // if not an interaction with the end turn button...


/********************** Drag Function Start ***************************************************************************************************************/

                    dragTime += deltaTime; // <--- accumulating deltaTime
                    // until threshold is met for an acceptable "drag"
                    // time.

                    if (event.type == Input.TouchEvent.TOUCH_DRAGGED && dragTime > dragDelay) {
                        // Pushes dragTime a full dragDelay further, so later drag events still
                        // pass the dragTime > dragDelay test.
                        dragTime += dragDelay;

                        StringBuilder hexesToString = new StringBuilder();
                        // The grid area: with inBounds' strict edges it accepts x from 1 to 798
                        // and y from 1 to 1062, above the spell bar drawn at y 1073.
                        if (inBounds(event, 0, 0, 800, 1064)) { // if event is on
                            // grid...

                            dragHex = HexUtilities.pixelPointToHex(event.x - 50, event.y - 57, HEX_SIZE);

                            Log.d("WHD-Dragging", "Drag hex: " + dragHex.toString());

                            // A drag begins only when a drag event, with no drag running, lands on
                            // the current character's own hex; drags that start elsewhere are
                            // ignored until one reaches that hex.
                            if (!isDragging) { // then dragging has just begun
                                // clear hex
                                dragHexes.clear();

                                // ensure hexTouched is in bounds coordinates
                                // also valid on edges
                                ensureHexTouchedInBounds(dragHex);

                                // start from currentHex
                                if (dragHex.equals(character.currentHex)) {
                                    // then add hex
                                    dragHexes.add(dragHex);

                                    // Set only after the first hex is added, so dragHexes holds at
                                    // least one entry whenever the TOUCH_UP branch runs and
                                    // removes its first element.
                                    isDragging = true;

                                    Log.d("WHD-Dragging", "Is Dragging is true!");

                                    // update possibleMoves on forcedPath that begins with this hex
                                    character.updatePossibleMovesOnForcedPath(dragHex, world);
                                }
                            } else { // this logic flows only if the dragging of the movePath has already begun...
                                // With maxMoveDistance 3 the path stops growing at 4 entries: the
                                // start hex plus three steps.
                                if (dragHexes.size() < character.maxMoveDistance + 1) { // the path also holds the current hex
                                    // A hex is added only if it is among the moves reachable from
                                    // the last added hex, which updatePossibleMovesOnForcedPath
                                    // recomputes after each addition, so each step must continue
                                    // the path; the break adds at most one hex per event.
                                    for (Hex hex : character.possibleMovesOnForcedPath) {
                                        if (dragHex.equals(hex)) {
                                            // then it's a valid drag hex, so add
                                            dragHexes.add(dragHex);

                                            // update possible moves on forced path
                                            character.updatePossibleMovesOnForcedPath(dragHex, world);

                                            // DEBUG
                                            for (Hex hex2 : dragHexes) {
                                                hexesToString.append("(" + String.valueOf(hex2.q) + "," + String.valueOf(hex2.r) + ") ");
                                            }
                                            Log.d("WHD-Dragging", hexesToString.toString());

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // ****** TOUCH UP ********************************************
                    if (event.type == Input.TouchEvent.TOUCH_UP && isDragging) { // end of dragging operation
                        // Finishing a drag turns it into the character's forced move path.
                        // Example: dragging from (1,5) over (2,5) to (2,6) stores all three hexes
                        // in the drawn path copy, sets movePathForced to (2,5), (2,6) and sets
                        // destinationHex to (2,6).
                        Log.d("WHD-Dragging", "Dragging stopped!");
                        isDragging = false;
                        // DEBUG
                        StringBuilder hexesToString = new StringBuilder();
                        for (Hex hex : dragHexes) {
                            hexesToString.append("(" + String.valueOf(hex.q) + "," + String.valueOf(hex.r) + ") ");
                        }
                        Log.d("WHD-Dragging", hexesToString.toString());

                        // add character and it's list of dragHexes to global plot
                        // to render colored lines.
                        List<Hex> copyList = new ArrayList<Hex>();
                        // A copy, so clearing or refilling dragHexes later does not change the
                        // path drawn for this character.
                        copyList.addAll(dragHexes);
                        CharacterPathAnimation.characterDragHexes.put(character, copyList);

                        // remove first hex in list, which is the character's currentHex for future moves
                        dragHexes.remove(0);

                        // Cleared before refilling, so a new drag replaces any earlier path
                        // instead of adding to it. A drag that never left the start hex leaves the
                        // path empty and sets the destination to the current hex.
                        character.movePathForced.clear();

                        // now store in forcedMovePath
                        if (dragHexes.size() > 0) {
                            character.movePathForced.addAll(dragHexes);
                            character.destinationHex = dragHexes.get(dragHexes.size() - 1);
                        } else {
                            character.destinationHex = character.currentHex;
                        }

                        // DEBUG
                        StringBuilder hexesToString1 = new StringBuilder();
                        for (Hex hex : character.movePathForced) {
                            hexesToString1.append("(" + String.valueOf(hex.q) + "," + String.valueOf(hex.r) + ") ");
                        }
                        Log.d("WHD-Dragging->MovePath", hexesToString1.toString());
                    }


/********************** Drag Function END **********************************************************************************************************/






                    // ***************************************************************************************************************************
                    // ********** Multiplayer Spell Select Icons *********************************************
                    if(event.type == Input.TouchEvent.TOUCH_DOWN) {

                        // Player 1 Spell Select
                        switch (world.playerTurn){
                            // Touch-down slot picking: four 146 by 169 areas at x 8, 168, 328 and
                            // 488, y 1088, map to slots 0 to 3 of the current player's spell
                            // array. A slot whose spell is recharging cannot be picked and the
                            // previous choice stays. A playerTurn outside 1 to 4 picks nothing.
                            // Slot presses lie below the grid's y 1062, so the grid-tap code below
                            // does not also run for them.
                            case 1:
                            if (inBounds(event, 488, 1088, 146, 169) && !character.spellBookSpellIsRecharging[3]) {
                                world.selectedSpell = MultiplayerOptions.player1Spells[3];
                                world.spellSlot = 3;
                            }
                            if (inBounds(event, 328, 1088, 146, 169) && !character.spellBookSpellIsRecharging[2]) {
                                world.selectedSpell = MultiplayerOptions.player1Spells[2];
                                world.spellSlot = 2;
                            }
                            if (inBounds(event, 168, 1088, 146, 169) && !character.spellBookSpellIsRecharging[1]) {
                                world.selectedSpell = MultiplayerOptions.player1Spells[1];
                                world.spellSlot = 1;
                            }
                            if (inBounds(event, 8, 1088, 146, 169) && !character.spellBookSpellIsRecharging[0]) {
                                world.selectedSpell = MultiplayerOptions.player1Spells[0];
                                world.spellSlot = 0;
                            }
                            break;

                            // Player 2 Spell Select
                            case 2:
                                if (inBounds(event, 488, 1088, 146, 169) && !character.spellBookSpellIsRecharging[3]) {
                                    world.selectedSpell = MultiplayerOptions.player2Spells[3];
                                    world.spellSlot = 3;
                                }
                                if (inBounds(event, 328, 1088, 146, 169) && !character.spellBookSpellIsRecharging[2]) {
                                    world.selectedSpell = MultiplayerOptions.player2Spells[2];
                                    world.spellSlot = 2;
                                }
                                if (inBounds(event, 168, 1088, 146, 169) && !character.spellBookSpellIsRecharging[1]) {
                                    world.selectedSpell = MultiplayerOptions.player2Spells[1];
                                    world.spellSlot = 1;
                                }
                                if (inBounds(event, 8, 1088, 146, 169) && !character.spellBookSpellIsRecharging[0]) {
                                    world.selectedSpell = MultiplayerOptions.player2Spells[0];
                                    world.spellSlot = 0;
                                }
                            break;

                            // Player 3 Spell Select
                            case 3:
                                if (inBounds(event, 488, 1088, 146, 169) && !character.spellBookSpellIsRecharging[3]) {
                                    world.selectedSpell = MultiplayerOptions.player3Spells[3];
                                    world.spellSlot = 3;
                                }
                                if (inBounds(event, 328, 1088, 146, 169) && !character.spellBookSpellIsRecharging[2]) {
                                    world.selectedSpell = MultiplayerOptions.player3Spells[2];
                                    world.spellSlot = 2;
                                }
                                if (inBounds(event, 168, 1088, 146, 169) && !character.spellBookSpellIsRecharging[1]) {
                                    world.selectedSpell = MultiplayerOptions.player3Spells[1];
                                    world.spellSlot = 1;
                                }
                                if (inBounds(event, 8, 1088, 146, 169) && !character.spellBookSpellIsRecharging[0]) {
                                    world.selectedSpell = MultiplayerOptions.player3Spells[0];
                                    world.spellSlot = 0;
                                }
                                break;

                            // Player 4 Spell Select
                        case 4:
                            if (inBounds(event, 488, 1088, 146, 169) && !character.spellBookSpellIsRecharging[3]) {
                                world.selectedSpell = MultiplayerOptions.player4Spells[3];
                                world.spellSlot = 3;
                            }
                            if (inBounds(event, 328, 1088, 146, 169) && !character.spellBookSpellIsRecharging[2]) {
                                world.selectedSpell = MultiplayerOptions.player4Spells[2];
                                world.spellSlot = 2;
                            }
                            if (inBounds(event, 168, 1088, 146, 169) && !character.spellBookSpellIsRecharging[1]) {
                                world.selectedSpell = MultiplayerOptions.player4Spells[1];
                                world.spellSlot = 1;
                            }
                            if (inBounds(event, 8, 1088, 146, 169) && !character.spellBookSpellIsRecharging[0]) {
                                world.selectedSpell = MultiplayerOptions.player4Spells[0];
                                world.spellSlot = 0;
                            }
                            break;
                        }
                    // *****************************************************************************************
                    // *****************************************************************************************


                        if (inBounds(event, 0, 0, 800, 1064)) {
                            character = null;
                            for (int j = 0; j < world.characterList.size(); j++) {
                                Character testCharacter = world.characterList.get(j);

                                if (testCharacter.getCharacterID() == world.playerTurn) {
                                    character = testCharacter;
                                }
                            }

                            // Converted with the same 50 and 57 pixel offsets as drag events, so a
                            // tap and a drag at one point map to the same hex; the edge correction
                            // then moves listed off-grid results onto the grid.
                            hexTouched = HexUtilities.pixelPointToHex(event.x - 50, event.y - 57, HEX_SIZE);
                            ensureHexTouchedInBounds(hexTouched);

                            // DEBUG:
                            Log.d("TouchedHex", hexTouched.q + "," + hexTouched.r);

                            // then touched current hex
                            if (character.currentHex.q == hexTouched.q && character.currentHex.r == hexTouched.r) {
                                // Worked sequence with no drag running: tap 1 on the own hex turns
                                // move mode on; taps 2, 3 and 4 raise the counter to 1, 2 and 3.
                                // At 2 drawWorld opens the player's info window, and at 3 the mode
                                // turns off and the counter resets to 0.
                                if (!isTouchMoveMode) {
                                    isTouchMoveMode = !isTouchMoveMode;
                                } else {
                                    // then double touched current hex! :)
                                    if (!isDragging) {
                                        currentHexTouchedCounter++;
                                    }

                                    if (currentHexTouchedCounter == 3) { // completed movement and touched again, then canceled
                                        isTouchMoveMode = !isTouchMoveMode;
                                        currentHexTouchedCounter = 0;
                                    }
                                }
                            }

                            // determine if hexTouched isn't currentHex
                            if (!hexTouched.equals(character.currentHex)) {
                                // Copied into the existing spellTargetHex in place, while
                                // character.targetHex gets its own Hex, so resetting
                                // spellTargetHex to (1,5) at the end of the turn leaves the
                                // character's stored target unchanged.
                                spellTargetHex.q = hexTouched.q;
                                spellTargetHex.r = hexTouched.r;

                                // update target indicator
                                TargetIndicator.updateTargetHex(spellTargetHex);

                                // update character targetHex
                                character.targetHex = new Hex(spellTargetHex.q, spellTargetHex.r);
                            }

                            // Only the first grid tap per frame is handled: the remaining events
                            // are left unread and world.update is skipped for this frame.
                            return;
                        }
                    }
                    // Events away from the end-turn button never reach the hand-over code below.
                    continue;
                }
                // Reached only by a down, drag or up event inside the end-turn button (x 646 to
                // 793, y 1086 to 1257). Example of the seat search: IDs [1, 2, 3] with player 2
                // ending and character 3 dying gives nextSeat 2, then 3, which equals the list
                // size, so the round ends. This player's slot is then saved at index ID minus one,
                // e.g. player 3 at index 2.
                int totalPlayers = world.characterList.size();
                // The next seat is the first character after this one in the list that is not
                // dying.
                int nextSeat = world.characterList.indexOf(character) + 1;
                while (nextSeat < totalPlayers && world.characterList.get(nextSeat).isDieing) nextSeat++;

                // remember this player's spell slot
                world.spellSlotMultiplayer[world.playerTurn - 1] = world.spellSlot;

                // Not the last seat: a human next player gets the turn-change screen. A computer
                // player makes the EndTurnException propagate to update, which starts the Action
                // phase.
                if (nextSeat < totalPlayers) {

                    // Only IndexOutOfBoundsException is caught here. The EndTurnException thrown
                    // for a computer seat leaves the try and this method at once, skipping the
                    // clear and return below; update's handler does the clearing instead.
                    try {

                        // A human next seat gets the turn with a fresh start: move mode off, the
                        // shared path list emptied, slot 0 and target (1,5), then the TurnChange
                        // screen. A computer next seat ends the Command phase instead.
                        if (world.characterList.get(nextSeat).isHuman) {
                            world.playerTurn = world.characterList.get(nextSeat).getCharacterID();

                            isTouchMoveMode = false;
                            // The next player's entry is still the shared list, so it starts empty
                            // rather than holding this player's path.
                            dragHexes.clear();
                            world.spellSlot = 0;
                            spellTargetHex.q = 1;
                            spellTargetHex.r = 5;
                            state = GameState.TurnChange;
                        } else throw new EndTurnException();

                    } catch (IndexOutOfBoundsException e) {
                        // An out-of-range list access during the hand-over marks the world's match
                        // as over.
                        world.gameOver = true;
                    }

                    // update tests TurnChange after Running in this same call, so without this
                    // clear the rest of this frame's touches could dismiss the turn-change screen
                    // at once.
                    touchEvents.clear();

                    return;
                }

                // The last seat has ended the round. The turn goes to the first human in list
                // order that is not dying and the turn-change screen is queued, then the throw
                // below still puts the world into Action. With no such human in the list,
                // playerTurn and state stay unchanged.
                for (int j = 0; j < world.characterList.size(); j++) {
                    // Example: with humans of IDs 1 and 3 where 1 is dying, the turn goes to 3.
                    character = world.characterList.get(j);

                    if (character.isHuman && !character.isDieing) {
                        world.playerTurn = character.getCharacterID();
                        state = GameState.TurnChange;
                        break;
                    }
                }


                // Same per-player reset as a mid-round hand-over, applied before the throw.
                spellTargetHex.q = 1;
                spellTargetHex.r = 5;

                isTouchMoveMode = false;
                world.spellSlot = 0;
                throw new EndTurnException();
            }
        }


        // Advances the world each frame in any world state, except Command frames that returned
        // early or threw above.
        world.update(deltaTime);

    }

    /**
     * Stops the battle music on every call, then checks touches against the game-over panel's two
     * buttons, whose areas differ slightly between the win and loss layouts. In both, the left
     * area under the no label goes to the main menu and the right one under the yes label rebuilds
     * a fresh match in place, restarting the music. The back key only clears isPaused.
     */
    private void updateGameOver(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();


        if (Assets.musicBattleTheme.isPlaying()) {
            Assets.musicBattleTheme.stop();
        }


        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            if (!world.isWin) {
                if (inBounds(event, 174, 651, 168, 147)) {
                    // Leaving for the menu frees the active and static theme assets and the
                    // characters' spells, and resets the water flag before the next theme build.
                    ThemeManager.unloadThemeActiveAssets();
                    ThemeManager.unloadThemeStaticAssets();

                    SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);

                    ThemeManager.isWaterDone = false;
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }

                if (inBounds(event, 454, 655, 198, 162)) {
                    // The rebuild repeats the constructor's steps with a fresh random theme:
                    // spells freed and paths cleared, new world and reset fields, spells and theme
                    // assets loaded, background built, then occupied hexes re-initialized before
                    // the static theme assets are unloaded.
                    SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
                    CharacterPathAnimation.clearPaths(world);
                    ThemeManager.isWaterDone = false;

                    world = new WorldMultiplayer(game.getGraphics());
                    spellTargetHex = new Hex(1, 5);
                    hexTouched = new Hex(0, 0);
                    currentHexTouchedCounter = 0;
                    random = new Random();
                    state = GameState.Ready;

                    res = game.getApplicationContext().getResources();

                    SpellAssetManager.loadCharacterUsedSpells(world.characterList, game);
                    ThemeManager.setTheme("Random");
                    ThemeManager.loadThemeAssets(game);
                    ThemeManager.buildBackground(game, world, 50);
                    world.initHexesOccupied(); // needs to be reset if a new game is built...
                    ThemeManager.unloadThemeStaticAssets();

                    state = GameState.Ready;

                    // Restarts the music stopped at the top of this method; the state is now
                    // Ready, so this method is not entered again next frame to stop it.
                    if (Assets.musicBattleTheme.isStopped()) {
                        Assets.musicBattleTheme.play();
                    }

                    return;
                }

            }
            // Win layout: the same two actions, with areas shifted a little from the loss layout.
            if (world.isWin) {
                if (inBounds(event, 137, 661, 197, 138)) {
                    ThemeManager.unloadThemeActiveAssets();
                    ThemeManager.unloadThemeStaticAssets();

                    SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
                    ThemeManager.isWaterDone = false;
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }

                if (inBounds(event, 466, 667, 200, 141)) {
                    SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
                    ThemeManager.isWaterDone = false;

                    CharacterPathAnimation.clearPaths(world);

                    world = new WorldMultiplayer(game.getGraphics());
                    spellTargetHex = new Hex(1, 5);
                    hexTouched = new Hex(0, 0);
                    currentHexTouchedCounter = 0;
                    random = new Random();
                    state = GameState.Ready;

                    res = game.getApplicationContext().getResources();

                    SpellAssetManager.loadCharacterUsedSpells(world.characterList, game);
                    ThemeManager.setTheme("Random");
                    ThemeManager.loadThemeAssets(game);
                    ThemeManager.buildBackground(game, world, 50);
                    world.initHexesOccupied(); // needs to be reset if a new game is built...
                    ThemeManager.unloadThemeStaticAssets();

                    state = GameState.Ready;

                    if (Assets.musicBattleTheme.isStopped()) {
                        Assets.musicBattleTheme.play();
                    }
                    return;
                }
            }

        }

        // Only a released back key is acted on.
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
        for (int i = 0; i < keyEvents.size(); i++) {
            Input.KeyEvent event = keyEvents.get(i);
            if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.type == Input.KeyEvent.KEY_UP) { // back key released
                isPaused = false;
                break;
            }

        }


    }

    /**
     * The upper area, under the resume text, returns to Running. The lower area, under the second
     * text line, frees theme and spell assets, stops and disposes the battle music and opens the
     * main menu. The loop stops at the first hit.
     */
    private void updatePaused(List<Input.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            if (inBounds(event, 227, 441, 359, 116)) {
                state = GameState.Running;
                isPaused = false;
                break;
            }

            if (inBounds(event, 158, 673, 490, 104)) {
                ThemeManager.unloadThemeActiveAssets();
                SpellAssetManager.unloadCharacterUsedSpells(world.characterList, game);
                ThemeManager.unloadThemeStaticAssets();
                ThemeManager.isWaterDone = false;
                Assets.musicBattleTheme.stop();
                Assets.musicBattleTheme.dispose();

                game.setScreen(new MainMenuScreen(game));
                break;
            }
        }
    }

    /**
     * Any touch event of any type starts the match and the music; the same events then reach
     * updateRunning in this frame.
     */
    private void updateReady(List<Input.TouchEvent> touchEvents) {
        if (touchEvents.size() > 0) {
            state = GameState.Running;
            Assets.musicBattleTheme.play();
        }
    }

    /**
     * Any event inside the large central area (x 104 to 695, y 196 to 1065) resumes play; the
     * spell bar and end-turn button below it do not count.
     */
    private void updateTurnChange(List<Input.TouchEvent> touchEvents) {

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            // if tap on screen...
            if (inBounds(event, 103, 195, 594, 872)) {
                state = GameState.Running;
            }
        }
    }

    /**
     * Draws layers bottom to top: background, animated water with null entries skipped, the
     * optional grid and the spell bar at y 1073, then the state's overlay. The world itself is
     * drawn only in Running; the other states show their panel over the bare background.
     */
    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.background, 0, 0);

        for (Water water : ThemeManager.waters) {
            if (water != null)
                water.animate(g, deltaTime);
        }

        // draw Grid if on
        if (Options.isShowGridOn) {
            g.drawPixmap(Assets.gameGrid, 0, 0);
        }

        g.drawPixmap(Assets.spellControls, 0, 1073);

        if (state == GameState.Ready)
            drawReadyUI();
        if (state == GameState.Running) {
            drawRunningUI(deltaTime);
        }
        if (state == GameState.Paused)
            drawPausedUI();
        if (state == GameState.GameOver)
            drawGameOverUI();
        if (state == GameState.TurnChange)
            drawTurnChangeUI();
    }

    /**
     * In the Command phase this draws the target marker, drag aids, world objects in fixed layers,
     * then the player's spell bar, recharge counters, inspect windows and turn label. In any other
     * world state it draws spell and character animations, each character's cast spell and damage
     * numbers. Weather is drawn last either way.
     */
    private void drawWorld(World world, float deltaTime) {
        Graphics g = game.getGraphics();

        if (world.worldState == World.WorldState.Command) {

            // Never set true within this method, so the world-object block below always runs.
            boolean isWorldObjectsAlreadyDrawn = false;

            TargetIndicator.updateTargetHex(spellTargetHex);
            TargetIndicator.draw(game, deltaTime, isWorldObjectsAlreadyDrawn);

            // During a drag the current character's reachable hexes get a shadow and the hexes
            // already on the path a small highlight, both drawn above the first target marker.
            if (isDragging){
                Character character = null;
                for (int j = 0; j < world.characterList.size(); j++) {
                    Character testCharacter = world.characterList.get(j);

                    if (testCharacter.getCharacterID() == world.playerTurn) {
                        character = testCharacter;
                    }
                }
                // draw all possible move hexes
                for (int i = 0; i < character.possibleMoves.size(); i++) {
                    Hex hex = character.possibleMoves.get(i);
                    int x = HexUtilities.hexToPixelX(hex, HEX_SIZE);
                    int y = HexUtilities.hexToPixelY(hex, HEX_SIZE);
                    g.drawPixmap(Assets.hexMoveShadow, x, y);
                }

                TargetIndicator.updateTargetHex(spellTargetHex);
                TargetIndicator.draw(game, deltaTime, isWorldObjectsAlreadyDrawn);

                // draw hexes being dragged over
                for (Hex hex : dragHexes) {
                    int x = HexUtilities.hexToPixelX(hex, HEX_SIZE);
                    int y = HexUtilities.hexToPixelY(hex, HEX_SIZE);
                    g.drawPixmap(Assets.hexSpellHighlightSmall, x, y);
                }
            }

            if (!isWorldObjectsAlreadyDrawn) {
                for (int i = 0; i < world.nonPlayerSpells.size(); i++) {
                    Spell spell = world.nonPlayerSpells.get(i);

                    for (int k = 0; k < spell.hexesActive.size(); k++) {

                        // Lower spell layer. Frog, InsectSwarm and HailStorm are drawn at the
                        // position the spell keeps. Other spells are drawn on each active hex with
                        // x and y overwritten, so afterwards they hold the last hex's position.
                        // Gas and brambles wait for the layer above the characters.
                        if (spell.spellType == Spell.SpellType.Frog || spell.spellType == Spell.SpellType.InsectSwarm || spell.spellType == Spell.SpellType.HailStorm) {

                            // these spells keep their own position
                            int x = spell.x;
                            int y = spell.y;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                        } else {
                            if (spell.spellType == Spell.SpellType.PoisonGas || spell.spellType == Spell.SpellType.NoxiousGas || spell.spellType == Spell.SpellType.Brambles) {
                                continue; // draw poison gas below effected character
                            }

                            int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
                            int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);

                            // move spell graphic to new location
                            spell.x = x;
                            spell.y = y;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                        }
                    }
                }

                // Characters go from last to first, so earlier list entries paint over later ones;
                // characterInfoList is read at the same index and must stay aligned with
                // characterList.
                for (int i = world.characterList.size() - 1; i > -1; i--) {
                    Character character = world.characterList.get(i);
                    CharInfoWindow charInfo = world.characterInfoList.get(i);

                    int x = HexUtilities.hexToPixelX(character.currentHex, HEX_SIZE);
                    int y = HexUtilities.hexToPixelY(character.currentHex, HEX_SIZE);

                    if (character.getCharacterID() == world.playerTurn) { // if current character is player's turn...
                        // draw highlight image
                        int sourceX = 0 + (character.currentFrameDisplayed - 1) * 96;
                        int sourceY = 0;

                        if (CharacterPathAnimation.characterDragHexes.containsKey(character))
                            CharacterPathAnimation.draw(game, character, deltaTime);

                        g.drawPixmap(Assets.charHighlight, (int) character.pixelX - 1, (int) character.pixelY - 10, sourceX, sourceY, 96, 96);
                        IconDrawer.drawFrameRotated(game, Assets.charHighlight, (int) character.pixelX - 1, (int) character.pixelY - 10, character.currentFrameDisplayed, 96, 96, 120, true);
                        IconDrawer.drawFrameRotated(game, Assets.charHighlight, (int) character.pixelX - 1, (int) character.pixelY - 10, character.currentFrameDisplayed, 96, 96, -120, true);

                    }

                    // Dying characters play their death animation instead of the normal one;
                    // health bars follow only when the option is on.
                    if (!character.isDieing)
                        IconDrawer.animateCharacter(game, world, character, deltaTime);
                    else
                        IconDrawer.animateCharacterDeath(world, character, deltaTime);
                    if (Options.isHealthBarsOn) {
                        drawCharacterHealth(g, character, charInfo);
                    }

                    // Reflect shields sit 16 pixels up and left of the character's drawn position.
                    if (character.activeSpells.size() > 0) {
                        for (Spell spellShield : character.activeSpells) {
                            if (spellShield.spellType == Spell.SpellType.Reflect) {
                                // set shield to character position
                                x = (int) character.pixelX - 16;
                                y = (int) character.pixelY - 16;

                                IconDrawer.animateSpell(game, world, spellShield, x, y, deltaTime);
                            }

                        }
                    }
                }

                // Upper spell layer, drawn after every character.
                for (int i = 0; i < world.nonPlayerSpells.size(); i++) {
                    Spell spell = world.nonPlayerSpells.get(i);

                    for (int k = 0; k < spell.hexesActive.size(); k++) {
                        // gas and brambles are animated across all their grid spaces, above the characters
                        if (spell.spellType == Spell.SpellType.PoisonGas || spell.spellType == Spell.SpellType.NoxiousGas || spell.spellType == Spell.SpellType.Brambles) {

                            int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
                            int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);

                            // move spell graphic to new location
                            spell.x = x;
                            spell.y = y;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                        }
                    }
                }
                // Darkness hexes with r of at most 11 are drawn once more above the characters and
                // gas, covering the layers drawn before.
                for (Spell spell : world.nonPlayerSpells) {
                    if (spell.spellType == Spell.SpellType.Darkness) {
                        for (int k = 0; k < spell.hexesActive.size(); k++) {
                            if (spell.hexesActive.get(k).r <= 11) {
                                int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
                                int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);

                                // move spell graphic to new location
                                spell.x = x;
                                spell.y = y;

                                IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            }
                        }

                    }
                }

                // A current player standing in darkness gets the highlight again, above the
                // darkness layer.
                for (Character character : world.characterList) {

                    if (character.getCharacterID() == world.playerTurn) { // if current character is player's turn...
                        // draw highlight image
                        if (character.isInDarkness) {
                            int sourceX = 0 + (character.currentFrameDisplayed - 1) * 96;
                            int sourceY = 0;
                            g.drawPixmap(Assets.charHighlight, (int) character.pixelX - 1, (int) character.pixelY - 10, sourceX, sourceY, 96, 96);
                            IconDrawer.drawFrameRotated(game, Assets.charHighlight, (int) character.pixelX - 1, (int) character.pixelY - 10, character.currentFrameDisplayed, 96, 96, 120, true);
                            IconDrawer.drawFrameRotated(game, Assets.charHighlight, (int) character.pixelX - 1, (int) character.pixelY - 10, character.currentFrameDisplayed, 96, 96, -120, true);
                        }
                    }
                }
            }

            // draw spell selector
            switch (world.spellSlot) {

                // Selector positions are 160 pixels apart, one pixel left and up of each slot's
                // touch area (x 8, 168, 328, 488; y 1088).
                case 0:
                    // draw slot 1 selector hex
                    g.drawPixmap(Assets.hexSpellHighlight, 7, 1087);
                    break;
                case 1:
                    // draw slot 2 selector hex
                    g.drawPixmap(Assets.hexSpellHighlight, 167, 1087);
                    break;
                case 2:
                    // draw slot 3 selector hex
                    g.drawPixmap(Assets.hexSpellHighlight, 327, 1087);
                    break;
                case 3:
                    // draw slot 4 selector hex
                    g.drawPixmap(Assets.hexSpellHighlight, 487, 1087);
                    break;
            }

            // The current player's four spell icons, each passed its slot index and the player
            // number.
            switch (world.playerTurn) {
                case 1:
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player1Spells[0], 34, 1118, 0, 1);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player1Spells[1], 195, 1118, 1, 1);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player1Spells[2], 354, 1118, 2, 1);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player1Spells[3], 514, 1118, 3, 1);
                    break;
                case 2:
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player2Spells[0], 34, 1118, 0, 2);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player2Spells[1], 195, 1118, 1, 2);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player2Spells[2], 354, 1118, 2, 2);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player2Spells[3], 514, 1118, 3, 2);
                    break;
                case 3:
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player3Spells[0], 34, 1118, 0, 3);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player3Spells[1], 195, 1118, 1, 3);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player3Spells[2], 354, 1118, 2, 3);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player3Spells[3], 514, 1118, 3, 3);
                    break;
                case 4:
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player4Spells[0], 34, 1118, 0, 4);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player4Spells[1], 195, 1118, 1, 4);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player4Spells[2], 354, 1118, 2, 4);
                    IconDrawer.drawSpellIcon(game, MultiplayerOptions.player4Spells[3], 514, 1118, 3, 4);
                    break;
            }

            // the current player's position in the list, which a death can make differ from
            // playerTurn - 1
            int turnIndex = 0;
            // The loop keeps the last match, and turnIndex stays 0 if none matches.
            for (int i = 0; i < world.characterList.size(); i++)
                if (world.characterList.get(i).getCharacterID() == world.playerTurn) turnIndex = i;

            // draw icon recharge symbols
            for (int i = 0; i < 4; i++) {
                // For each recharging slot an overlay covers its hex and the remaining time is
                // written 58 pixels right of the overlay, e.g. slot 0 at x 7 puts the text at x
                // 65.
                boolean isRecharging = world.characterList.get(turnIndex).spellBookSpellIsRecharging[i];

                if (isRecharging) {
                    String timeRemaining = String.valueOf(world.characterList.get(turnIndex).spellBookRechargeTimeRemaining[i]);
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
                    }
                }
            }

            // Draw Inspect Window
            for (int i = 0; i < world.characterList.size(); i++) {
                // if hexTouched is same as character currentHex
                if (hexTouched.q == world.characterList.get(i).currentHex.q && hexTouched.r == world.characterList.get(i).currentHex.r && turnIndex != i) {
                    // Another character's window shows when the last tap was on that character's
                    // hex. The current seat is excluded.
                    world.characterInfoList.get(i).drawCharWindow(world.characterList.get(i).currentHex);
                }
            }

            // if double touched current character - open current character char inspect window
            if (hexTouched.q == world.characterList.get(turnIndex).currentHex.q && hexTouched.r == world.characterList.get(turnIndex).currentHex.r && currentHexTouchedCounter == 2) {
                // get pixelX and pixelY of hexTouched
                int pixelX = HexUtilities.hexToPixelX(hexTouched, HEX_SIZE);
                int pixelY = HexUtilities.hexToPixelY(hexTouched, HEX_SIZE);
                // The player's own window shows only while the counter is exactly 2, after the
                // third tap on the own hex in move mode; the next such tap resets the counter and
                // the window is no longer drawn.
                world.characterInfoList.get(turnIndex).drawCharWindow(world.characterList.get(turnIndex).currentHex);
            }

            // Player Indicator and End Turn Button
            g.drawPixmap(Assets.hexEndTurn, 645, 1085);
            // The label beside the end-turn hex shows the playerTurn ID, which after deaths need
            // not equal a list position.
            g.drawTextColored(584, 1095, "Player", 32, Assets.yat, 107, 207, 207);
            g.drawTextColored(680, 1090, String.valueOf(world.playerTurn), 46, Assets.yat, 107, 207, 207);

        } else {
            // Action-phase drawing keeps the Command-phase spell layering: the lower spell layer
            // first, then characters, gas and brambles, tornadoes, darkness and damage numbers.
            for (int i = 0; i < world.nonPlayerSpells.size(); i++) {
                Spell spell = world.nonPlayerSpells.get(i);

                for (int k = 0; k < spell.hexesActive.size(); k++) {

                    if (spell.spellType == Spell.SpellType.Frog || spell.spellType == Spell.SpellType.InsectSwarm || spell.spellType == Spell.SpellType.HailStorm) {

                        // these spells keep their own position
                        int x = spell.x;
                        int y = spell.y;

                        IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                    } else {
                        if (spell.spellType == Spell.SpellType.PoisonGas || spell.spellType == Spell.SpellType.NoxiousGas || spell.spellType == Spell.SpellType.Brambles) {
                            continue; // draw poison gas below effected character
                        }

                        int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
                        int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);

                        // move spell graphic to new location
                        spell.x = x;
                        spell.y = y;

                        IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                    }
                }
            }

            // Characters again go from last to first; after each one its selected spell, if any,
            // is drawn at a place chosen by spell type.
            for (int i = world.characterList.size() - 1; i > -1; i--) {
                Character character = world.characterList.get(i);

                if (!character.isDieing)
                    IconDrawer.animateCharacter(game, world, character, deltaTime);
                else
                    IconDrawer.animateCharacterDeath(world, character, deltaTime);


                if (character.selectedSpell != null) {

                    Spell spell = character.selectedSpell;
                    int x;
                    int y;
                    // Projectiles (SwordBolt, DragonBlast, RollingBoulder, PoisonBolt, Fireball,
                    // FrostBolt) are drawn only inside x -115 to the screen width and y -20 to
                    // 1034. Outside it, continue moves on to the next character, which also skips
                    // this character's Reflect shield this frame.
                    switch (spell.spellType) {

                        // Wave spells draw every entry in the caster's activeSpells, each shifted
                        // by (2, 10) and culled by the same window; SwordBurst shifts by (6, 10).
                        case FireWave: {
                            for (Spell spell2 : character.activeSpells) {
                                x = spell2.x;
                                x += 2;
                                y = spell2.y;
                                y += 10;

                                if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                    IconDrawer.animateSpell(game, world, spell2, x, y, deltaTime);
                                }
                            }
                            break;
                        }

                        case WildFire: {
                            for (Spell spell2 : character.activeSpells) {
                                x = spell2.x;
                                x += 2;
                                y = spell2.y;
                                y += 10;

                                if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                    IconDrawer.animateSpell(game, world, spell2, x, y, deltaTime);
                                }
                            }
                            break;
                        }
                        case SwordBolt: {
                            x = character.selectedSpell.x;
                            x += 2;
                            y = character.selectedSpell.y;
                            y += 20;

                            // off-screen projectiles skip the rest of this character
                            if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                                break;
                            }
                            continue;
                        }

                        case SwordBurst: {
                            for (Spell spell2 : character.activeSpells) {
                                x = spell2.x;
                                x += 6;
                                y = spell2.y;
                                y += 10;

                                if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                    IconDrawer.animateSpell(game, world, spell2, x, y, deltaTime);
                                }
                            }
                            break;
                        }

                        case FrostWave: {
                            for (Spell spell2 : character.activeSpells) {
                                x = spell2.x;
                                x += 2;
                                y = spell2.y;
                                y += 10;

                                if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                    IconDrawer.animateSpell(game, world, spell2, x, y, deltaTime);
                                }
                            }
                            break;
                        }

                        case DragonBlast: {
                            x = character.selectedSpell.x;
                            y = character.selectedSpell.y;

                            if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                                break;
                            }
                            continue;
                        }

                        case RollingBoulder: {
                            x = character.selectedSpell.x;
                            x += 2;
                            y = character.selectedSpell.y;
                            y += 20;

                            if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                                break;
                            }
                            continue;
                        }

                        case PoisonBolt: {
                            x = character.selectedSpell.x;
                            x += 2;
                            y = character.selectedSpell.y;
                            y += 20;

                            if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                                break;
                            }
                            continue;
                        }

                        // Beams start 50 pixels right of the caster, and their angle is recomputed
                        // from the caster each frame before drawing; ConcussiveRay starts at the
                        // caster with no offset and no angle update.
                        case DeathBeam: {
                            // calc beam origin
                            x = (int) character.pixelX + 50;
                            y = (int) character.pixelY;

                            // calculate rotation
                            spell.updateTrajectoryAngle(character);

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        case ConcussiveRay: {
                            // calc beam origin
                            x = (int) character.pixelX;
                            y = (int) character.pixelY;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        case FlameThrower: {
                            // calc beam origin
                            x = (int) character.pixelX + 50;
                            y = (int) character.pixelY;

                            spell.updateTrajectoryAngle(character);

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        case FrostBeam: {
                            // calc beam origin
                            x = (int) character.pixelX + 50;
                            y = (int) character.pixelY;

                            spell.updateTrajectoryAngle(character);

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        // BallLightning and Avalanche are drawn at the spell's own position
                        // without the window check.
                        case BallLightning: {

                            x = character.selectedSpell.x;
                            y = character.selectedSpell.y;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }
                        case Avalanche: {

                            x = character.selectedSpell.x;
                            y = character.selectedSpell.y;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }
                        // Lightning, StoneStorm and FireRing are drawn at their origin hex rather
                        // than at the caster.
                        case Lightning: {

                            // draw at the spell's origin hex
                            x = HexUtilities.hexToPixelX(spell.hexSpellOrigin, HEX_SIZE);
                            y = HexUtilities.hexToPixelY(spell.hexSpellOrigin, HEX_SIZE);

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }


                        case StoneStorm: {

                            // draw at the spell's origin hex
                            x = HexUtilities.hexToPixelX(spell.hexSpellOrigin, HEX_SIZE);
                            y = HexUtilities.hexToPixelY(spell.hexSpellOrigin, HEX_SIZE);

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        // TreeRing is drawn from the screen origin.
                        case TreeRing: {

                            x = 0;
                            y = 0;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        case FireRing: {

                            // draw at the spell's origin hex
                            x = HexUtilities.hexToPixelX(spell.hexSpellOrigin, HEX_SIZE);
                            y = HexUtilities.hexToPixelY(spell.hexSpellOrigin, HEX_SIZE);

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        case Teleport: {

                            // draw at the caster
                            x = (int) character.pixelX;
                            y = (int) character.pixelY;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        // Charm and Stun are drawn on character.targetCharacter, which must be set
                        // whenever these spells are selected.
                        case Charm: {

                            // draw at the target
                            x = (int) character.targetCharacter.pixelX;
                            y = (int) character.targetCharacter.pixelY;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        case Stun: {

                            // spell follows the target
                            x = (int) character.targetCharacter.pixelX;
                            y = (int) character.targetCharacter.pixelY;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                            break;
                        }

                        case Fireball: {
                            x = character.selectedSpell.x;
                            x += 2;
                            y = character.selectedSpell.y;
                            y += 10;

                            if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                                break;
                            }
                            continue;
                        }

                        case FrostBolt: {
                            x = character.selectedSpell.x;
                            x += 2;
                            y = character.selectedSpell.y;
                            y += 10;

                            if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                                break;
                            }
                            continue;
                        }

                    }

                    // Reflect shields here are drawn only for characters with a selected spell,
                    // since this sits inside that check.
                    if (character.activeSpells.size() > 0) {
                        for (Spell spellShield : character.activeSpells) {
                            if (spellShield.spellType == Spell.SpellType.Reflect) {
                                // set shield to character position
                                x = (int) character.pixelX - 16;
                                y = (int) character.pixelY - 16;

                                IconDrawer.animateSpell(game, world, spellShield, x, y, deltaTime);
                            }

                        }
                    }
                }
            }

            // Gas and brambles go above the characters, as in the Command phase.
            for (int i = 0; i < world.nonPlayerSpells.size(); i++) {
                Spell spell = world.nonPlayerSpells.get(i);

                for (int k = 0; k < spell.hexesActive.size(); k++) {
                    // gas and brambles are animated across all their grid spaces, above the characters
                    if (spell.spellType == Spell.SpellType.PoisonGas || spell.spellType == Spell.SpellType.NoxiousGas || spell.spellType == Spell.SpellType.Brambles) {
                        int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
                        int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);

                        // move spell graphic to new location
                        spell.x = x;
                        spell.y = y;
                        IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                    }
                }
            }

            // Tornadoes get their own pass above gas and brambles, shifted by (2, 10) and culled
            // like projectiles; a null selectedSpell throws inside the try and that character is
            // skipped.
            for (Character character : world.characterList) {
                try {
                    switch (character.selectedSpell.spellType) {
                        case Tornado: {
                            int x = character.selectedSpell.x;
                            x += 2;
                            int y = character.selectedSpell.y;
                            y += 10;

                            if (x <= g.getWidth() && y <= 1034 && y >= -20 && x >= -115) {
                                IconDrawer.animateSpell(game, world, character.selectedSpell, x, y, deltaTime);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (NullPointerException nullPointerException) {
                    // characters without a selected spell are skipped
                }
            }

            // Darkness covers the layers below it, with the same r of at most 11 limit as in the
            // Command phase.
            for (Spell spell : world.nonPlayerSpells) {
                if (spell.spellType == Spell.SpellType.Darkness) {
                    for (int k = 0; k < spell.hexesActive.size(); k++) {
                        if (spell.hexesActive.get(k).r <= 11) {
                            int x = HexUtilities.hexToPixelX(spell.hexesActive.get(k), HEX_SIZE);
                            int y = HexUtilities.hexToPixelY(spell.hexesActive.get(k), HEX_SIZE);

                            // move spell graphic to new location
                            spell.x = x;
                            spell.y = y;

                            IconDrawer.animateSpell(game, world, spell, x, y, deltaTime);
                        }
                    }

                }
            }

            // Each damage text is drawn, then removed once getTimeDisplayed passes 1.
            for (int i = 0; i < world.damageTextList.size(); i++) {
                try {
                    DamageText dmg = world.damageTextList.get(i);
                    dmg.draw(g, deltaTime);
                    // remove(i) moves the next entry into position i, so i steps back to draw it
                    // this frame.
                    if (dmg.getTimeDisplayed() > 1)
                        world.damageTextList.remove(i--);
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        }

        // if weather active
        if (ThemeManager.isWeatherActive) {
            // Drawn after both branches, so weather lies above the world in either phase.
            Weather.drawWeather(g, deltaTime);
        }
    }

    /**
     * The resume1 line sits inside updatePaused's resume area and resume2 inside its menu area;
     * the or line between them is not a button.
     */
    private void drawPausedUI() {
        Graphics g = game.getGraphics();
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
     * The no and yes labels sit over the left and right buttons checked in updateGameOver. A win
     * names winnerID when it is above 0, otherwise it shows the generic win line.
     */
    private void drawGameOverUI() {

        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.hexLargeBlank, 0, 210);

        String temp = res.getString(R.string.no);
        g.drawText(188, 757, temp, 68, Assets.yat);
        temp = res.getString(R.string.yes);
        g.drawText(515, 757, temp, 68, Assets.yat);

        if (world.isWin) {
            temp = res.getString(R.string.gameover_multiplayer_1);
            g.drawText(267, 513, temp, 68, Assets.yat);

            if (world.winnerID > 0) {
                temp = res.getString(R.string.gameover_multiplayer_2) + world.winnerID + "!";
            } else {
                temp = res.getString(R.string.gameover_win2);
            }
            g.drawText(240, 640, temp, 68, Assets.yat);


        }

        if (!world.isWin) {
            temp = res.getString(R.string.gameover_lose1);
            g.drawText(230, 513, temp, 68, Assets.yat);
            temp = res.getString(R.string.gameover_lose2);
            g.drawText(250, 640, temp, 68, Assets.yat);
        }
    }

    private void drawTurnChangeUI() {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.hexLargeBlank, 0, 210);
        // IDs up to MultiplayerOptions.numberOfHumans get the multiplayer_player text and the
        // number; any higher ID shows multiplayer_action instead.
        if (world.playerTurn <= MultiplayerOptions.numberOfHumans) {
            String temp = res.getString(R.string.multiplayer_player);
            g.drawText(285, 580, temp, 86, Assets.yat);
            g.drawText(370, 730, String.valueOf(world.playerTurn), 100, Assets.yat);
        } else {
            String temp = res.getString(R.string.multiplayer_action);
            g.drawText(285, 580, temp, 86, Assets.yat);
        }
    }

    /**
     * Any touch dismisses this panel (see updateReady).
     */
    private void drawReadyUI() {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.hexLargeBlank, 0, 210);
        String temp = res.getString(R.string.ready1);
        g.drawText(263, 513, temp, 68, Assets.yat);
        temp = res.getString(R.string.ready2);
        g.drawText(194, 640, temp, 68, Assets.yat);
        temp = res.getString(R.string.ready3);
        g.drawText(257, 763, temp, 68, Assets.yat);
    }

    /**
     * Only a running match switches to Paused; other states are left as they are.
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

    // draw character health
    private void drawCharacterHealth(Graphics g, Character character, CharInfoWindow characterInfo) {
        // The bar sits 10 pixels right of and 100 below the character. The fill is 76 pixels at
        // full health, scaled by hp over max hp: 30 of 40 gives 0.75 * 76 = 57 pixels. Both parts
        // are hidden while the character is in darkness.
        int lineSourceX = (int) (character.pixelX + 10);
        int lineSourceY = (int) character.pixelY + 100;

        if (!character.isInDarkness)
            g.drawPixmap(Assets.healthBarContainer, lineSourceX, lineSourceY);

        // draw inner
        float currentHealthFloat = ((float) characterInfo.playerHP / (float) characterInfo.playerMaxHP) * 76;

        if (!character.isInDarkness)
            g.drawPixmap(Assets.healthBarFill, lineSourceX, lineSourceY, 0, 0, (int) currentHealthFloat, 15);
    }

    /**
     * Strict test: the left and top edges and the pixels at x + width - 1 and y + height - 1 count
     * as outside. For (645, 1085, 150, 174), x must be 646 to 793 and y 1086 to 1257.
     */
    private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    /**
     * Moves listed off-grid coordinates in place onto the neighbouring grid hex, so the caller's
     * Hex changes (at a drag start this is dragHex itself), and stores that object in
     * this.hexTouched. Unlisted coordinates pass through unchanged. Left edge: q rises by one;
     * right edge: q falls by one; row -1 goes to row 0 with q - 1, q 0 staying 0; row 12 goes to
     * row 11 with q + 1. Example: (3, -1) becomes (2, 0).
     */
    private void ensureHexTouchedInBounds(Hex hexTouched) {
        //hex is edge
			if (hexTouched.q == -1 && hexTouched.r == 1) {
				hexTouched.q = 0;
				hexTouched.r = 1;
				this.hexTouched = hexTouched;
		}
			else
			if (hexTouched.q == -2 && hexTouched.r == 3) {
			hexTouched.q = -1;
			hexTouched.r = 3;
			this.hexTouched = hexTouched;
			}
			else 
		if (hexTouched.q == -3 && hexTouched.r == 5) { 
			hexTouched.q = -2;
			hexTouched.r = 5;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == -4 && hexTouched.r == 7) {
			hexTouched.q = -3;
			hexTouched.r = 7;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == -5 && hexTouched.r == 9) {
			hexTouched.q = -4;
			hexTouched.r = 9;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == -6 && hexTouched.r == 11) {
			hexTouched.q = -5;
			hexTouched.r = 11;
			this.hexTouched = hexTouched;
		}
		else
			
		if (hexTouched.q == 7 && hexTouched.r == 1) {
				// Right edge, listed from row 1 down to row 11.
				hexTouched.q = 6;
				hexTouched.r = 1;
				this.hexTouched = hexTouched;
			}
		else
			
		if (hexTouched.q == 6 && hexTouched.r == 3) {
			hexTouched.q = 5;
			hexTouched.r = 3;
			this.hexTouched = hexTouched;
		}
		else
		
		if (hexTouched.q == 5 && hexTouched.r == 5) {
			hexTouched.q = 4;
			hexTouched.r = 5;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 4 && hexTouched.r == 7) {
			hexTouched.q = 3;
			hexTouched.r = 7;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 3 && hexTouched.r == 9) {
			hexTouched.q = 2;
			hexTouched.r = 9;
			this.hexTouched = hexTouched;
			
		}
		else
		if (hexTouched.q == 2 && hexTouched.r == 11) {
			hexTouched.q = 1;
			hexTouched.r = 11;
			this.hexTouched = hexTouched;
		}
		else
		
		// --------------- top coordinates in bounds
		if (hexTouched.q == 0 && hexTouched.r == -1) {
			hexTouched.q = 0;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 1 && hexTouched.r == -1) {
			hexTouched.q = 0;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 2 && hexTouched.r == -1) {
			hexTouched.q = 1;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 3 && hexTouched.r == -1) {
			hexTouched.q = 2;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 4 && hexTouched.r == -1) {
			hexTouched.q = 3;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 5 && hexTouched.r == -1) {
			hexTouched.q = 4;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 6 && hexTouched.r == -1) {
			hexTouched.q = 5;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 7 && hexTouched.r == -1) {
			hexTouched.q = 6;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
		if (hexTouched.q == 8 && hexTouched.r == -1) {
			hexTouched.q = 7;
			hexTouched.r = 0;
			this.hexTouched = hexTouched;
		}
		else
			// --------------- bottom coordinates in bounds
			if (hexTouched.q == -6 && hexTouched.r == 12) {
				hexTouched.q = -5;
				hexTouched.r = 11;
				this.hexTouched = hexTouched;
			} else if (hexTouched.q == -5 && hexTouched.r == 12) {
				hexTouched.q = -4;
				hexTouched.r = 11;
				this.hexTouched = hexTouched;
			} else if (hexTouched.q == -4 && hexTouched.r == 12) {
				hexTouched.q = -3;
				hexTouched.r = 11;
				this.hexTouched = hexTouched;
			} else if (hexTouched.q == -3 && hexTouched.r == 12) {
				hexTouched.q = -2;
				hexTouched.r = 11;
				this.hexTouched = hexTouched;
			} else if (hexTouched.q == -2 && hexTouched.r == 12) {
				hexTouched.q = -1;
				hexTouched.r = 11;
				this.hexTouched = hexTouched;
			} else if (hexTouched.q == -1 && hexTouched.r == 12) {
				hexTouched.q = 0;
				hexTouched.r = 11;
				this.hexTouched = hexTouched;
			} else if (hexTouched.q == 0 && hexTouched.r == 12) {
				hexTouched.q = 1;
				hexTouched.r = 11;
				this.hexTouched = hexTouched;
			} else if (hexTouched.q == 1 && hexTouched.r == 12) {
				// Both (0, 12) and (1, 12) land on (1, 11).
				hexTouched.q = 1;
				hexTouched.r = 11;
				this.hexTouched = hexTouched;
			}
    }
}
