/*
 * Shows a single avatar: onCreate inflates the layout, then loadAvatar loads the image from the
 * url extra into the view, which stays empty when the intent has no extras.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.ImageLoadTask;

public class AvatarDetailActivity extends Activity
{
	private ImageView imageView;
	
	private void loadAvatar()
	{
		imageView = (ImageView)findViewById(R.id.avatar_detail_image_view);
		Bundle extras = getIntent().getExtras();
		
		if(extras!=null)
		{
			String url = extras.getString("url");
			new ImageLoadTask().load(imageView, url);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_detail_layout);
		loadAvatar();
	}
}
