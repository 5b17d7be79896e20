package fr.m2m.capture.review.salvo;

/** Wave-mode path of a TFM reconstruction (L = longitudinal, T = transverse leg). */
public enum ETfmMode {
    LL,
    TT,
    LLL,
    TTT,
    LLLL,
    TTTT,
    LLLLL,
    TTTTT,
    TLT,
    TLL,
    LTT,
    LLT
}
