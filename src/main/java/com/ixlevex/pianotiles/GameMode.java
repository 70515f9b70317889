package com.ixlevex.pianotiles;

/**
 * Game modes offered by the menu.
 */
public enum GameMode {

    /**
     * Tap the black tiles to count down to zero in the shortest time.
     */
    CLASSIC,
    /**
     * Tap as many black tiles as possible before the time runs out.
     */
    TIME,
    /**
     * Like classic mode, but the tiles of each row shift one place on every
     * correct tap.
     */
    TWISTER,

    /**
     * The menu starts this and the modes below in the arcade screen; the fullscreen screen handles
     * only the three above.
     */
    ARCADE,

    ARCADE_CHRISTMAS,

    RUSH,

    ARCADE_INVERSE,

    CRAZY,

    TABOO
}
