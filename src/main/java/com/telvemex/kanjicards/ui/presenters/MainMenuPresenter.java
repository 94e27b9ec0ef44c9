/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.telvemex.kanjicards.ui.presenters;

public class MainMenuPresenter {
}
