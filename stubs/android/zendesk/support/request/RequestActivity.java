/**
 * Stand-in for the Zendesk Support SDK request screen (not served here): a plain screen with a
 * message box and a Send button. Sending files a request in the in-process store with the
 * builder's tags, subject = the message's first line, description = the whole message.
 */
package zendesk.support.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import zendesk.support.Request;
import zendesk.support.Support;

public class RequestActivity extends Activity {
    public static final String EXTRA_TAGS = "zendesk.support.request.TAGS";

    private EditText message;

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final ArrayList<String> tags = new ArrayList<>();

        public Builder withTags(String... tags) {
            this.tags.clear();
            if (tags != null) Collections.addAll(this.tags, tags);
            return this;
        }

        /**
         * Here show takes only a Context. The SDK's show also takes configuration objects after
         * the Context, and this stub has no such parameter.
         */
        public void show(Context context) {
            Intent intent = new Intent(context, RequestActivity.class).putStringArrayListExtra(EXTRA_TAGS, tags);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new EditText(this);
        message.setHint("How can we help?");
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { submit(message.getText().toString()); }
        });
        layout.addView(message);
        layout.addView(send);
        setContentView(layout);
    }

    /** Files the request and closes the screen; a blank message files nothing and returns null. */
    public Request submit(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        List<String> tags = getIntent().getStringArrayListExtra(EXTRA_TAGS);
        String subject = text.trim().split("\n", 2)[0].trim();
        Request request = Support.INSTANCE.provider().requestProvider().createRequest(subject, text, tags);
        finish();
        return request;
    }
}
