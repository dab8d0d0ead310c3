/*
 * Fills two three-column grids from fixed lists of drawable ids, each bound to its own adapter
 * that opens the editor on a tapped item, and sends the my_cards button to MyCardsActivity.
 * Storage is settled during creation: StoragePermissions either makes the app folder at once,
 * shows a warning, or asks. The answer to that request arrives in onRequestPermissionsResult,
 * which makes the folder only on a grant.
 */
package com.cc.diwaligreetingsmaker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cc.diwaligreetingsmaker.adapter.TemplateCardAdapter;
import com.cc.diwaligreetingsmaker.adapter.WallpaperAdapter;
import com.cc.diwaligreetingsmaker.util.StoragePermissions;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: a grid of cards and one of wallpapers, each opening the editor, and a button to
 * the saved cards.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	RecyclerView cardList, wallpaperList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		cardList = (RecyclerView) findViewById(R.id.card_list);
		cardList.setLayoutManager(new GridLayoutManager(this, 3));
		cardList.setAdapter(new TemplateCardAdapter(new ArrayList<Integer>(Arrays.asList(
				R.drawable.card_1, R.drawable.card_2, R.drawable.card_3))));

		wallpaperList = (RecyclerView) findViewById(R.id.wallpaper_list);
		wallpaperList.setLayoutManager(new GridLayoutManager(this, 3));
		wallpaperList.setAdapter(new WallpaperAdapter(new ArrayList<Integer>(Arrays.asList(
				R.drawable.wallpaper_1, R.drawable.wallpaper_2))));

		findViewById(R.id.my_cards).setOnClickListener(this);

		StoragePermissions.requestStoragePermission(this);
	}

	@Override
	public void onClick(View v) {
		// Only the my_cards button is registered with this listener, so every click opens the
		// saved-cards screen.
		startActivity(new Intent(this, MyCardsActivity.class));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 100 is the request code StoragePermissions asks with. Just one permission is requested,
		// so the first result decides, and a denial leaves no folder.
		if (requestCode == 100 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			StoragePermissions.createAppFolder(this);
		}
	}
}
