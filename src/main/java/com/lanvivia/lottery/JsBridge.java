package com.lanvivia.lottery;

/**
 * Exposed to page scripts as local_obj (API 17 and up); the constructor keeps no reference to
 * the activity.
 */
final class JsBridge {

    JsBridge( WebViewActivity context) {
    }
}
