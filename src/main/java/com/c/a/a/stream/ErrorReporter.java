/*
 * A package-private callback that takes an Exception the caller has caught.
 */
package com.c.a.a.stream;

interface ErrorReporter {
    void onException(Exception error);
}
