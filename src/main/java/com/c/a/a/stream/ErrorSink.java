/*
 * A package-private callback that takes an Exception, shaped like ErrorReporter but a separate
 * type.
 */
package com.c.a.a.stream;

interface ErrorSink {
    void onException(Exception error);
}
