/*
 * Adds swipe-to-delete to the email list. Only left swipes are allowed, and dragging is disabled.
 * A completed swipe removes the row only if the adapter allows that position. While a removable
 * row is being swiped left, a red rectangle is painted in the space the row uncovers.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.emails;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

class EmailTouchHelper extends ItemTouchHelper.SimpleCallback {

    private EmailAdapter emailAdapter;

    EmailTouchHelper(EmailAdapter emailAdapter) {
        // Drag directions are 0 and the swipe direction is LEFT.
        super(0, ItemTouchHelper.LEFT);
        this.emailAdapter = emailAdapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Returns the same flags as the constructor arguments, so every row reports left swipe
        // only.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        // The adapter decides per position. Rows it refuses are left in the list.
        if (emailAdapter.canRemovePosition(viewHolder.getAdapterPosition())) {

            EmailViewHolder  emailViewHolder = (EmailViewHolder) viewHolder;
            emailAdapter.remove(emailViewHolder);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        int position = viewHolder.getAdapterPosition();

        if (emailAdapter.canRemovePosition(position) && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            if (dX < 0) {


                View itemView = viewHolder.itemView;

                Paint paint = new Paint();
                paint.setColor(Color.RED);

                // dX is negative here, so the rectangle starts dX pixels inside the right edge.
                // For example, a right edge of 1080 and a dX of -200 paint from 880 to 1080.
                float left = itemView.getRight() + dX;
                float top = itemView.getTop();
                float bottom = itemView.getBottom();
                float right = itemView.getRight();

                canvas.drawRect(left, top, right, bottom, paint);
                // The default drawing, which moves the row with the finger, is only invoked in
                // this branch. Rows that cannot be removed, and a dX of zero or more, leave the
                // row in place.
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    }
}
