package com.dorvemex.wizardhexduel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for the player's name, started from CharacterScreen. OK copies the trimmed name into
 * PlayerRecord.playerName, or keeps the old name if the field is empty, and closes. Nothing is
 * saved here; CharacterScreen's save button writes the record.
 */
public class NameDialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_dialog);
		
		final EditText nameField = (EditText) findViewById(R.id.name_field);
		nameField.setText(PlayerRecord.playerName);
		
		findViewById(R.id.name_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The record is saved one value per line, so the name is trimmed of line breaks
				// and spaces at both ends.
				String name = nameField.getText().toString().trim();
				if(name.length() > 0)
				{
					PlayerRecord.playerName = name;
				}
				finish();
			}
		});
	}
}
