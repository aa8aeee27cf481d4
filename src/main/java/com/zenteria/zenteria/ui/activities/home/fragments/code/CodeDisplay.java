/*
 * Shows one code key's generated code, with its user and issuer, next to a Lottie countdown
 * animation. CodeHolder generates the code, sets the animation frame from the elapsed part of the
 * period and the speed from the period length. It then posts a runnable timed for when the code
 * expires, which restarts the animation and regenerates the code, so the display refreshes itself
 * each period.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.code.CodeGenerator;
import com.zenteria.zenteria.code.CodeGeneratorProvider;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.code.ZenteriaCode;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class CodeDisplay {

    /**
     * Used as the frame reached when the whole period has elapsed; earlier frames are scaled from
     * it.
     */
    private static final int LAST_FRAME = 1853;
    CodeHolder codeHolder;

    public CodeDisplay(View codeView) {
        codeHolder = new CodeHolder(codeView);
    }

    /**
     * Regenerates right away, which also replaces any pending scheduled update with one for the
     * new key.
     */
    public void updateHolder(CodeKey codeKey){
        codeHolder.setCodeKey(codeKey);
        codeHolder.updateFields();
    }

    CodeKey getDisplayedCodeKey() {
        return codeHolder.codeKey;
    }

    /**
     * Read back from the view, so it reflects the last updateFields run.
     */
    String getDisplayedCode() {
        return codeHolder.digits.getText().toString();
    }

    /**
     * Extends RecyclerView.ViewHolder to use its itemView for lookups and posting, even though
     * CodeDisplay holds just one.
     */
    static class CodeHolder extends RecyclerView.ViewHolder {
        /**
         * The speed is scaled against this length, so a 60-second period plays at 0.5 and a
         * 15-second period at 2.0.
         */
        private static final float DEFAULT_ANIMATION_LENGTH_SECONDS = 30f;

        private CodeKey codeKey;
        private int remainingSeconds;
        private CodeGenerator codeGenerator;
        private TextView username;
        private TextView issuer;
        private TextView digits;
        private LottieAnimationView animationView;

        /**
         * Runs when the current code expires; cancelling and replaying restarts the animation
         * before updateFields sets the correct frame and schedules the next run.
         */
        Runnable updateRunnable = () -> {
            animationView.cancelAnimation();
            animationView.playAnimation();
            itemView.invalidate();
            setCodeKey(codeKey);
            updateFields();
        };

        public CodeHolder(@NonNull View itemView) {
            super(itemView);
            this.codeGenerator = CodeGeneratorProvider.Instance();
            username = itemView.findViewById(R.id.code_username_view);
            digits = itemView.findViewById(R.id.code_token_view);
            animationView = itemView.findViewById(R.id.code_animation_view);
            issuer = itemView.findViewById(R.id.code_issuer_view);

            animationView.playAnimation();
        }

        private void updateFields() {
            ZenteriaCode zenteriaCode = codeGenerator.generate(codeKey);
            // Must be stored before the frame, speed and schedule are computed, since all three
            // read it.
            remainingSeconds = zenteriaCode.remainingSeconds();

            username.setText(zenteriaCode.getUser());
            digits.setText(zenteriaCode.getCode());
            issuer.setText(zenteriaCode.getIssuer());

            animationView.setFrame(getCurrentFrameByRemainingSeconds(zenteriaCode.getPeriodInSeconds()));
            animationView.setSpeed(computeAnimationSpeed());

            scheduleCodeUpdate();
        }

        @Deprecated
        private int getRemainingSeconds(ZenteriaCode zenteriaCode) {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            return zenteriaCode.remainingSeconds(calendar.get(Calendar.SECOND));
        }

        private int getCurrentFrameByRemainingSeconds(int period){
            // Multiplying before dividing keeps integer precision; with a period of 30 and 10
            // seconds left, the frame is 20 * 1853 / 30 = 1235, and with a full period left it is
            // 0. The period must be non-zero.
            return (period - remainingSeconds) * LAST_FRAME / period;
        }

        private float computeAnimationSpeed() {
            // This takes the period from the key, whereas the frame uses the generated code's
            // period.
            return DEFAULT_ANIMATION_LENGTH_SECONDS / Integer.valueOf(codeKey.getPeriodInSeconds()).floatValue();
        }

        private void scheduleCodeUpdate() {
            // Removing first keeps at most one pending update, so repeated updateHolder calls do
            // not stack refreshes.
            itemView.removeCallbacks(updateRunnable);
            // With 0 seconds remaining the update is posted with no delay.
            itemView.postDelayed(updateRunnable, TimeUnit.SECONDS.toMillis(remainingSeconds));
        }

        private void setCodeKey(CodeKey codeKey){
            this.codeKey = codeKey;
        }
    }
}
