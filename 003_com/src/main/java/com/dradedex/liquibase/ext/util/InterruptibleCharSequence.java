package com.dradedex.liquibase.ext.util;

/**
 * A character sequence that a regular expression match reads through and that stops the match
 * when its thread is interrupted, so a check's time limit can end a runaway pattern.
 */
public class InterruptibleCharSequence implements CharSequence {

    private final CharSequence inner;

    public InterruptibleCharSequence(CharSequence inner) {
        this.inner = inner;
    }

    @Override
    public char charAt(int index) {
        if (Thread.currentThread().isInterrupted()) {
            throw new IllegalStateException("Pattern matching was interrupted");
        }
        return inner.charAt(index);
    }

    @Override
    public int length() {
        return inner.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new InterruptibleCharSequence(inner.subSequence(start, end));
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
