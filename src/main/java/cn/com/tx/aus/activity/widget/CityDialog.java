package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.activity.LoginActivity;

/**
 * Picks a city, or (after setLogin) takes an account and a password. The positive button's tag
 * is the CityPicker; in login mode its tags R.id.loginAccount and R.id.loginPassword carry the
 * typed texts, handed on only when the account is a number and neither is blank.
 */
public class CityDialog extends AlertDialog {

	private final CityPicker picker;
	private boolean login;

	public CityDialog(Context context) {
		super(context, R.layout.dialog_city);
		picker = (CityPicker) dialog.findViewById(R.id.cityPicker);
	}

	@Override
	public CityDialog builder() {
		return this;
	}

	public CityDialog setLogin() {
		login = true;
		picker.setVisibility(View.GONE);
		dialog.findViewById(R.id.loginAccount).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.loginPassword).setVisibility(View.VISIBLE);
		return this;
	}

	@Override
	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		return super.setPositiveButton(text, new View.OnClickListener() {
			public void onClick(View v) {
				v.setTag(picker);
				if (login) {
					String account = text(R.id.loginAccount), password = text(R.id.loginPassword);
					// The login screen's checks, so that the caller's Long.parseLong gets a number.
					if (!LoginActivity.checkInput(dialog.getContext(), account, password)) {
						return;
					}
					v.setTag(R.id.loginAccount, account);
					v.setTag(R.id.loginPassword, password);
				}
				listener.onClick(v);
			}
		});
	}

	private String text(int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString().trim();
	}
}
