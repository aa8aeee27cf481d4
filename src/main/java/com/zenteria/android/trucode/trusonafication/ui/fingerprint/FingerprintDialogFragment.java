/*
 * Non-cancelable dialog shown during a fingerprint scan, titled from the "title_key" and
 * "description_key" arguments. Each of its two buttons dismisses it and closes the hosting
 * activity with RESULT_CANCELED. Both result intents carry FINGERPRINT_PROMPT_KEY, and only the
 * cancel intent adds "reject_flag", which tells the two apart. The activity calls showErrorAlert
 * and showEnterCodeButton after a failed scan.
 */
package com.zenteria.android.trucode.trusonafication.ui.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zenteria.android.trucode.R;

public class FingerprintDialogFragment extends DialogFragment
{
    public static final String FINGERPRINT_PROMPT_KEY = "fingerprint-prompt-key";

    private TextView alert;
    private Button   enterCodeButton;

    private Intent getCancellationIntent()
    {
        Intent intent = new Intent();
        // Only the cancel intent carries this flag, which separates it from enter-code. The
        // activity's expiry path sets it too.
        intent.putExtra( "reject_flag", true );
        intent.putExtra( FINGERPRINT_PROMPT_KEY, true );
        return intent;
    }

    private Intent getEnterCodeIntent()
    {
        Intent intent = new Intent();
        intent.putExtra( FINGERPRINT_PROMPT_KEY, true );
        return intent;
    }

    public static FingerprintDialogFragment newInstance( @NonNull Bundle bundle )
    {
        FingerprintDialogFragment fragment = new FingerprintDialogFragment();
        fragment.setArguments( bundle );
        return fragment;
    }

    void onCancel()
    {
        dismiss();
        // The result is set before finish, because a result set after finish would not reach the
        // caller.
        getActivity().setResult( Activity.RESULT_CANCELED, getCancellationIntent() );
        getActivity().finish();
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Back presses and outside touches cannot close it, so it closes through its buttons or
        // the activity.
        setCancelable(false); // specifies that the dialog should NOT be cancelable
    }

    @Override
    public View onCreateView( @NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState )
    {
        View   view     = layoutInflater.inflate( R.layout.fragment_fingerprint_dialog, viewGroup, false );
        TextView title  = view.findViewById( R.id.fingerprint_dialog_title    );
        TextView subtitle = view.findViewById( R.id.fingerprint_dialog_subtitle );
        alert             = view.findViewById( R.id.fingerprint_alert          );

        // These are the arguments given to newInstance; a missing key yields null, which shows
        // empty text.
        title.setText(getArguments().getString("title_key"));
        subtitle.setText(getArguments().getString("description_key"));

        View cancel = view.findViewById( R.id.fingerprint_dialog_cancel_button );
        cancel.setOnClickListener( v -> onCancel() );

        enterCodeButton = view.findViewById( R.id.fingerprint_dialog_enter_code_button );
        enterCodeButton.setOnClickListener( v -> onEnterCode() );

        return view;
    }

    void onEnterCode()
    {
        dismiss();
        getActivity().setResult( Activity.RESULT_CANCELED, getEnterCodeIntent() );
        // Leaves through onBackPressed rather than finish, and the RESULT_CANCELED set just before
        // is the result the caller gets.
        getActivity().onBackPressed();
    }

    void showEnterCodeButton()
    {
        enterCodeButton.setVisibility( View.VISIBLE );
    }

    /**
     * Shows the error text in deep orange and plays the vibrate animation. When the animation
     * ends, the sensor prompt and the colours captured before the change are restored.
     */
    void showErrorAlert()
    {
        alert.setText( R.string.fingerprint_dialog_error_title );

        final ColorStateList oldColors = alert.getTextColors();
        alert.setTextColor( ContextCompat.getColor( getActivity(), R.color.deep_orange ) );

        Animation animation = AnimationUtils.loadAnimation( getActivity(), R.anim.vibrate );
        animation.setAnimationListener(new NoopAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                alert.setText( R.string.touch_sensor );
                alert.setTextColor( oldColors );
            }
        } );

        alert.startAnimation( animation );
    }
}
