/*
 * Lists every entry of the app folder on external storage as an absolute path and hands the paths
 * to a two-column grid. A missing or empty folder shows the warning dialog instead.
 */
package com.cc.diwaligreetingsmaker;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cc.diwaligreetingsmaker.adapter.MyCardsAdapter;
import com.cc.diwaligreetingsmaker.util.Dialogs;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the cards saved in the app folder; with none, warns and closes.
 */
public class MyCardsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cards);

		// listFiles gives null when the folder does not exist, and an empty array when it holds
		// nothing.
		File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/CC Diwali Greetings Maker").listFiles();
		if (files == null || files.length == 0) {
			Dialogs.showNoFileWarning(this);
			// Returning leaves the list without an adapter; the dialog's OK closes the screen.
			return;
		}
		ArrayList<String> filePaths = new ArrayList<String>();
		for (File file : files) {
			filePaths.add(file.getAbsolutePath());
		}
		RecyclerView cardList = (RecyclerView) findViewById(R.id.card_list);
		cardList.setLayoutManager(new GridLayoutManager(this, 2));
		cardList.setAdapter(new MyCardsAdapter(filePaths));
	}
}
