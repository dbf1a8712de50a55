/**
 * Stand-in for the Zendesk Support SDK request list screen (not served here): lists the
 * in-process store's requests (subject, status, last comment), refreshed on each resume, with an
 * optional button that opens the request screen.
 */
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import java.util.List;
import zendesk.support.Request;
import zendesk.support.Support;
import zendesk.support.request.RequestActivity;

public class RequestListActivity extends Activity {
    public static final String EXTRA_CONTACT_US_VISIBLE = "zendesk.support.requestlist.CONTACT_US_VISIBLE";

    private LinearLayout list;

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private boolean contactUsVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsVisible = visible;
            return this;
        }

        /**
         * Here show takes only a Context. The SDK's show also takes configuration objects after
         * the Context, such as the request screen's configuration, and this stub cannot receive
         * them.
         */
        public void show(Context context) {
            Intent intent = new Intent(context, RequestListActivity.class).putExtra(EXTRA_CONTACT_US_VISIBLE, contactUsVisible);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra(EXTRA_CONTACT_US_VISIBLE, true)) {
            Button contactUs = new Button(this);
            contactUs.setText("Contact us");
            contactUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { RequestActivity.builder().show(RequestListActivity.this); }
            });
            root.addView(contactUs);
        }
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Support.INSTANCE.provider().requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> requests) {
                list.removeAllViews();
                if (requests.isEmpty()) addLine("No requests");
                for (Request r : requests) {
                    String last = r.getLastComment() == null ? "" : "\n" + r.getLastComment().getBody();
                    addLine(r.getSubject() + " (" + r.getStatus() + ")" + last);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                list.removeAllViews();
                addLine(error.getReason());
            }
        });
    }

    private void addLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        list.addView(line);
    }
}
