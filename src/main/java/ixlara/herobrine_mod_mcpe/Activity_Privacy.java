package ixlara.herobrine_mod_mcpe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy text from the privacy_text string in a scrolling view; the drawer opens it.
 */
public class Activity_Privacy extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
	}
}
