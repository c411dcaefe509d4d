package com.intellij.a.f;

// thrown when licence data cannot be read
public class i extends Exception {
    /**
     * Checked exception: callers of f must catch or declare it.
     */
    public i(final String message) {
        super(message);
    }
}
