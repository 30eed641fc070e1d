/*
 * Shows the terms and conditions page from its layout; tapping the back icon finishes this screen
 * and returns to the one beneath it.
 */
package dollar.playto.earn.Activities;

import android.os.Bundle;
import android.view.View;

import dollar.playto.earn.R;

public class TermsCondition extends LocalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condition);
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
