/*
 * Lets a signed-in user change their password. onSaveClick only asks for confirmation, and
 * ChangePasswordSaveListener handles the answer. savePassword validates the three fields, packs
 * the old and new passwords with the saved user token into a SixFieldRecord, and sends it as
 * API_USER_UPDATE_PROFILE through UpdatePasswordTask together with the progress dialog. All three
 * fields are masked password inputs set up in onCreate.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.SixFieldRecord;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

public class ChangePasswordActivity extends TaxiActivity
{
  private EditText oldPasswordField;
  private EditText newPasswordField;
  private EditText confirmField;

  final void savePassword()
  {
    if(!validateFields())
      return;
    
    // The progress dialog is created here but shown only once the record is filled, just before
    // the request is sent.
    Dialog progress = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
    SixFieldRecord record = new SixFieldRecord();
    
    // validateFields has refused an empty old password, so the password fields are always set
    // here.
    if (oldPasswordField.getText().toString().length() > 0)
    {
      record.text4 = oldPasswordField.getText().toString();
      record.text5 = newPasswordField.getText().toString();
    }
    
    // text6 carries the saved user token; text1 to text3 are not set here.
    record.text6 = UserSession.getUserField(this, "user_token");

    progress.show();
    
    RequestData request = new RequestData();
    request.methodKey = "API_USER_UPDATE_PROFILE";
    // UpdatePasswordTask gets the progress dialog along with the request.
    new UpdatePasswordTask(this, request, progress).execute(record);
  }

  private boolean validateFields()
  {
    // An empty old password is refused: the request would carry no password and change nothing.
    if (oldPasswordField.getText().toString().length() > 0)
    {
      if (!newPasswordField.getText().toString().equals(confirmField.getText().toString()))
      {
        ToastUtils.showErrorToast(this, getString(R.string.editprofile_passwords_no_match_message));
        return false;
      }
      if (newPasswordField.getText().length() == 0)
      {
        ToastUtils.showErrorToast(this, getString(R.string.editprofile_passwords_invalid_message));
        return false;
      }
      if (confirmField.getText().length() == 0)
      {
        ToastUtils.showErrorToast(this, getString(R.string.editprofile_passwords_invalid_message));
        return false;
      }
    }
    else
    {
      ToastUtils.showErrorToast(this, getString(R.string.changepassword_oldpassword_missing_message));
      return false;
    }
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.change_password_layout);
    this.oldPasswordField = ((EditText)findViewById(R.id.edit_profile_oldpassword_field));
    // The default typeface with a password transformation masks the input while keeping the
    // regular font; the same setup repeats for each of the three fields.
    this.oldPasswordField.setTypeface(Typeface.DEFAULT);
    this.oldPasswordField.setTransformationMethod(new PasswordTransformationMethod());
    this.newPasswordField = ((EditText)findViewById(R.id.edit_profile_password_field));
    this.newPasswordField.setTypeface(Typeface.DEFAULT);
    this.newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
    this.confirmField = ((EditText)findViewById(R.id.edit_profile_confirm_field));
    this.confirmField.setTypeface(Typeface.DEFAULT);
    this.confirmField.setTransformationMethod(new PasswordTransformationMethod());
  }

  public void onSaveClick(View view)
  {
    // Only shows a yes/no confirmation; both buttons go to the same ChangePasswordSaveListener.
    ChangePasswordSaveListener listener = new ChangePasswordSaveListener(this);
    new AlertDialog.Builder(this)
    .setMessage(getString(R.string.changepassword_confirmdialog_text))
    .setPositiveButton(getString(R.string.general_yes_message), listener)
    .setNegativeButton(getString(R.string.general_no_message), listener).show();	
  }
}
