/*
 * Opens a search dialog with one text field and a "Trouver" button, forcing the soft keyboard up
 * so the user can type at once. A non-empty entry starts SearchResultActivity with the text as the
 * "data" extra and hides the keyboard again. The context is expected to be an Activity, since the
 * dialog needs a window and the intent carries no new-task flag.
 */
package com.selvebex.clipcoupedecale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Func {
    public static void showSearchDialog(final Context context){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("Votre recherche");

        final EditText input = new EditText(context);
        // Called before the dialog is shown, so focus is only asked for here; the forced keyboard
        // below is what brings up typing.
        input.requestFocus();
        input.setTextSize(20);
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
                context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the search button
        // does on success.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);

        // Puts 45 pixels of padding on the field's left and right and none above or below.
        dialog.setView(input, 45, 0, 45, 0);
        // This two-argument setButton sets the positive button, and the dialog closes after its
        // listener runs.
        dialog.setButton("Trouver",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j) {
                String data = input.getText().toString();
                // Only an empty string is refused; text of spaces alone still starts a search.
                if(!data.isEmpty()){
                    Intent intent = new Intent(context,SearchResultActivity.class);
                    intent.putExtra("data",data);
                    // setFlags replaces all flags on the intent; CLEAR_TOP reuses an existing
                    // SearchResultActivity in the task and closes the screens above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(
                            context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(),0);
                }else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }
}
