package ixlara.herobrine_mod_mcpe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the instruction text from the instruction_text string in a scrolling view; the drawer opens it.
 */
public class Activity_Instruction extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction);
	}
}
