package fr.m2m.capture.review;

/**
 * Language of the names given by the API.
 */
public enum ELang {
    EN,
    FR
}
