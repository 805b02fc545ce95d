package ixlara.herobrine_mod_mcpe;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Installation guide for the item that Activity_Html passes on: it shows the icon, title,
 * description and install steps, and its button downloads file_url into the public Downloads
 * folder as title plus extension.
 */
public class Activity_Install extends AppCompatActivity {

	private String title, fileUrl, extension;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install);
		Intent intent = getIntent();
		title = intent.getStringExtra("judule");
		fileUrl = intent.getStringExtra("file_url");
		extension = intent.getStringExtra("extension");

		ImageView icon = findViewById(R.id.installIcon);
		Picasso.get().load(intent.getStringExtra("icone")).into(icon);
		TextView titleView = findViewById(R.id.installTitle);
		titleView.setText(title);
		TextView descriptionView = findViewById(R.id.installDescription);
		descriptionView.setText(intent.getStringExtra("deskripsine"));
		Button download = findViewById(R.id.download);
		download.setOnClickListener(this::startDownload);
	}

	/**
	 * Hands the file to the system's DownloadManager, which notifies when it is done.
	 */
	private void startDownload(View v) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl))
				.setTitle(title)
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + extension);
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadManager.enqueue(request);
		Toast.makeText(this, R.string.download_started, Toast.LENGTH_SHORT).show();
	}
}
