package com.melveza.poker.utils;

/**
 * Place of the Home-key watcher; the screen that declares one never creates or starts it, so it
 * has no members.
 */
public class HomeWatcher {
}
