/*
 * Empty final class with no members, state or behavior.
 */
package com.zalletix.youhuiquan;

public final class Placeholder {
}
