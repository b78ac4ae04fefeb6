/*
 * Empty callbacks for recognizer events such as begin, results, volume, errors, cancel and
 * timeout; subclasses override only what they handle.
 */
package com.pelroren.map.voice.listener;

public class AmapRecognizerListener {

    public void onBegin() {

    }

    public void onEnd() {

    }

    public void onResult(String result, String currentText, boolean isLast) {

    }


    public void onException(Exception e, int errorCode) {

    }

    public void onVolumeChanged(int volume) {

    }

    public void onCancel() {

    }

    public void onTimeOut() {

    }
}
