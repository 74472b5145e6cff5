package com.norsaro.beauty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The run command (not a test: its name matches no surefire include). Starts the stand-in backend, points the
 * app at it, launches the manifest's launcher and follows the steps file given by -Dsteps=FILE, one action a line:
 * click ID-OR-TEXT [N] | touch ID-OR-TEXT X Y [N] | ime ID | type ID TEXT | back | wait [SECONDS] | js METHOD [JSON] |
 * start CLASS [JSON] | launch (the launcher again: a second start); the README tells what each does. After each step it
 * prints the top activity, its visible views with ids and texts, and any dialog, popup or toast. With no steps it shows the first
 * screens: the splash, then after its countdown the main screen.
 *
 *     mvn -B -q test -Dtest=AppRun [-Dsteps=steps.txt]
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Device.trapRestarts(true);
        Device device = new Device();
        device.launch();
        device.settle();
        System.out.println(device.dump());
        String file = System.getProperty("steps");
        List<String> steps = file == null || file.isEmpty()
                ? Collections.singletonList("wait 6") : Files.readAllLines(Paths.get(file));
        for (String line : steps) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            String note = "";
            switch (parts[0]) {
                case "click":
                    // an optional last number picks the Nth view of that name, e.g. a row of images
                    String target = line.substring("click".length()).trim();
                    int n = 1;
                    if (target.matches(".*\\s\\d+")) {
                        n = Integer.parseInt(target.substring(target.lastIndexOf(' ') + 1));
                        target = target.substring(0, target.lastIndexOf(' ')).trim();
                    }
                    if (!device.click(target, n)) {
                        note = "-- " + target + " is disabled: the tap does nothing\n";
                    }
                    break;
                case "touch":
                    String[] point = line.split("\\s+");
                    device.touch(point[1], point.length > 4 ? Integer.parseInt(point[4]) : 1,
                            Float.parseFloat(point[2]), Float.parseFloat(point[3]));
                    break;
                case "ime":
                    device.imeAction(parts[1]);
                    break;
                case "start":
                    device.start(parts[1], parts.length > 2 ? parts[2] : "");
                    break;
                case "type":
                    device.type(parts[1], parts.length > 2 ? parts[2] : "");
                    break;
                case "back":
                    device.backKey();
                    break;
                case "launch":
                    device.launch();
                    device.settle();
                    break;
                case "wait":
                    // each second passes on the device's clock and on the wall clock, so the app's own
                    // threads (downloads, sleeps) get their time as on a phone; a screen that comes and
                    // goes during the wait is printed too
                    for (int i = parts.length > 1 ? Integer.parseInt(parts[1]) : 1; i > 0; i--) {
                        long end = System.nanoTime() + 1_000_000_000L;
                        Object before = device.top();
                        device.pass(1);
                        if (device.top() != before && i > 1) {
                            System.out.println("> " + line + " (" + (i - 1) + " s to go)");
                            System.out.println(device.dump());
                        }
                        Thread.sleep(Math.max(0, (end - System.nanoTime()) / 1_000_000));
                    }
                    device.settle();
                    break;
                case "js":
                    Object result = device.js(parts[1], parts.length > 2 ? parts[2] : "");
                    if (result != null) {
                        System.out.println("js -> " + result);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            System.out.println("> " + line);
            System.out.println(note + device.dump());
        }
    }
}
