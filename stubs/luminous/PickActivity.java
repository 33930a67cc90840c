/*
 * Stand-in for the gallery picker that answers luminous.ACTION_PICK, which no registry serves: it
 * lists the pictures in the shared Pictures folder and returns the chosen one's path in
 * "single_path".
 */
package luminous;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

public class PickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		final File[] pictures = files == null ? new File[0] : files;
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<File>(this, android.R.layout.simple_list_item_1, pictures));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("single_path", pictures[position].getPath()));
				finish();
			}
		});
		setContentView(list);
	}
}
