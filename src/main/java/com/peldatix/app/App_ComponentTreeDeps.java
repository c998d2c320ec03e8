/*
 * Declares an empty final class with no members of its own.
 */
package com.peldatix.app;

public final class App_ComponentTreeDeps {
}
