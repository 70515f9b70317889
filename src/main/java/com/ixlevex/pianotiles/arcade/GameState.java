/*
 * Five game states, ESTADO_INICIAL through ESTADO_FIN, declared as a plain package-private enum
 * with no fields or methods.
 */
package com.ixlevex.pianotiles.arcade;

enum GameState {
        ESTADO_INICIAL,
        ESTADO_JUGANDO,
        ESTADO_ROTANDO,
        ESTADO_MUESTRA_ERROR,
        ESTADO_FIN
    };
