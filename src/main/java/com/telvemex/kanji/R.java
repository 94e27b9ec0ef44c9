package com.telvemex.kanji;

public final class R {
    public static final class xml {
        public static final int heisig_kanji_list=0x7f050000;
    }
}
