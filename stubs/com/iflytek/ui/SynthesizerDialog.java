// Stand-in for iFlytek's speech dialog (a speech engine, not rebuilt): a dialog that shows the
// text it would speak, with the voice, speed, volume and background music.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class SynthesizerDialog extends Dialog {
    private final TextView view;
    private String text;
    private String voiceName;
    private int speed;
    private int volume;
    private String backgroundSound;

    public SynthesizerDialog(Context context, String params) {
        super(context);
        Log.i("SynthesizerDialog(stand-in)", "created with " + params);
        view = new TextView(context);
        setContentView(view);
    }

    public void setText(String text, String params) {
        this.text = text;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setBackgroundSound(String backgroundSound) {
        this.backgroundSound = backgroundSound;
    }

    @Override
    public void show() {
        view.setText(text + "\nvoice " + voiceName + ", speed " + speed + ", volume " + volume
                + ", music " + backgroundSound);
        Log.i("SynthesizerDialog(stand-in)", view.getText().toString());
        super.show();
    }
}
