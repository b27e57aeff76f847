package com.pelmefen.user.Activities;

/**
 * The 30-minute game: the 15-minute game's screen with 30-minute slots and game type "2".
 */
public class MainActivity_30 extends MainActivity_15 {

    @Override
    int Slot_Minutes() {
        return 30;
    }

    @Override
    String Game_Type() {
        return "2";
    }
}
