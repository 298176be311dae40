package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The start command's runner, not part of the test run: starts the game from its launcher
 * activity under Robolectric and plays the script named by -Dscript, one command a line: tap X Y,
 * drag X1 Y1 X2 Y2 ..., back, wait SECONDS, shot NAME, name TEXT, pause, resume. Screenshots go to
 * -Dshots (target/shots by default). After each command it prints the current screen's class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayScript {
    @Test
    public void play() throws Exception {
        File shots = new File(System.getProperty("shots", "target/shots"));
        GameHost host = new GameHost();
        System.out.println("start -> " + host.screen().getClass().getSimpleName());
        for (String line : Files.readAllLines(new File(System.getProperty("script", "examples/tour.play")).toPath())) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty() || words[0].startsWith("#"))
                continue;
            String rest = words.length > 1 ? words[1] : "";
            int[] numbers = words[0].equals("tap") || words[0].equals("drag")
                    ? Arrays.stream(rest.split("\\s+")).mapToInt(Integer::parseInt).toArray() : null;
            switch (words[0]) {
                case "tap": host.tap(numbers[0], numbers[1]); break;
                case "drag": host.drag(numbers); break;
                case "back": host.back(); break;
                case "wait": host.waitSeconds(Float.parseFloat(rest)); break;
                case "shot": host.shot(new File(shots, rest + ".png")); break;
                case "name": host.name(rest); break;
                case "pause": host.pause(); break;
                case "resume": host.resume(); break;
                default: throw new IllegalArgumentException("unknown command: " + line);
            }
            System.out.println(line.trim() + " -> " + (host.game.isFinishing() ? "finished"
                    : host.screen().getClass().getSimpleName()));
        }
    }
}
