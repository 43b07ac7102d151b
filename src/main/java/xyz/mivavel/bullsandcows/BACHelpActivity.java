package xyz.mivavel.bullsandcows;

import app.game.CallbackHolder;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BACHelpActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);

        TextView tv = (TextView) findViewById(R.id.view_instructions);

        if (tv != null) {
            // Without this movement method, links inside the instructions text would not respond
            // to taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView copyright = (TextView) findViewById(R.id.copyright_text);
        if (copyright != null) {
            String s = getResources().getString(2131689522);
            // The string resource is used as a format pattern and gets the four-digit year,
            // formatted in the US locale, as its only argument.
            s = String.format(s, new SimpleDateFormat("yyyy", Locale.US).format(new Date()));
            copyright.setText(s);
        }

        getCallbackDispatcher().addCallback(this,
                new CallbackHolder(this, 1)
        );
    }
}
