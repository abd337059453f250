/*
 * Shell must return standard output only, each line ending in a newline and stderr dropped, and an
 * empty string when the program can't be started.
 */
package com.cymerex.aslan.batteryampereshield;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShellTest {
    @Test
    public void returnsStandardOutputOrNothingWhenTheCommandCannotRun() {
        assertEquals("app\ndata\n", new Shell().sendShellCommand(new String[] {"sh", "-c", "echo app; echo data; echo err >&2"}));
        assertEquals("", new Shell().sendShellCommand(new String[] {"no-such-command-here", "-c", "ls", "/data"}));
    }
}
