/*
 * Sends the user's cached first, middle and last names to the user service and reports the outcome
 * to a callback on the main thread. retryUpdate builds a User from RuntimeData and routes the
 * response to onUserUpdate or the failure to onUserUpdateError; a successful response empties the
 * cached names. As a lifecycle observer, onStop detaches the callback and the service builder, so
 * retryUpdate must not be called after onStop.
 */
package com.zenteria.zenteria.ui.delegate;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.base.Optional;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.rest.services.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

import static org.apache.commons.lang3.StringUtils.EMPTY;

public class UserUpdateRetryDelegate implements DefaultLifecycleObserver {

   private static final Logger logger = LoggerFactory.getLogger(UserUpdateRetryDelegate.class);

   private ServiceBuilder serviceBuilder;
   /**
    * Wrapped in Optional so onStop can detach the callback; retryUpdate calls get() unchecked,
    * while both result handlers check isPresent first.
    */
   private Optional<UserUpdateCallback> userUpdateCallback;

   public interface UserUpdateCallback {
      TruCredentials getTruCredentials();

      void onUserUpdate(User user);

      void onUserUpdateError(Throwable throwable);
   }

   public UserUpdateRetryDelegate(@NonNull UserUpdateCallback userUpdateCallback) {
      this.userUpdateCallback = Optional.of(userUpdateCallback);
      this.serviceBuilder = ServiceBuilder.get();
   }

   /**
    * Returns the subscription so the caller can dispose it. The request runs on the io scheduler
    * and results arrive on the main thread. Credentials are read from the callback at call time,
    * so the callback must still be present.
    */
   public Disposable retryUpdate() {
      User userToUpdate = getUser();

      return serviceBuilder.userService(userUpdateCallback.get().getTruCredentials())
         .update(userToUpdate)
         .subscribeOn(Schedulers.io())
         .unsubscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(this::onUserUpdate, this::onUserUpdateError);
   }

   private void onUserUpdate(Response<User> response) {
      // A non-2xx response calls neither callback method and keeps the cached names, so a failed
      // update can be retried with them. The callback may also be absent if onStop has run.
      if (response.isSuccessful()) {
         clearUserCache();
         if (userUpdateCallback.isPresent()) {
            userUpdateCallback.get()
                              .onUserUpdate(response.body());
         }
      }
   }

   /**
    * The error is always logged but only forwarded while the callback is still attached, that is,
    * before onStop.
    */
   private void onUserUpdateError(Throwable throwable) {
      logger.error("@OnError(Throwable)", throwable);

      if (userUpdateCallback.isPresent()) {
         userUpdateCallback.get()
                           .onUserUpdateError(throwable);
      }
   }

   /**
    * Builds a fresh User that carries only the three cached name parts; no other field is set
    * here.
    */
   private User getUser() {
      RuntimeData cache = RuntimeData.getInstance();
      User user = new User();

      user.setFirstName(cache.getFirstName());
      user.setMiddleName(cache.getMiddleName());
      user.setLastName(cache.getLastName());

      return user;
   }

   /**
    * Runs only after a successful response, so a later retryUpdate sends empty strings rather than
    * the names that were just saved.
    */
   private void clearUserCache() {
      RuntimeData cache = RuntimeData.getInstance();

      cache.setFirstName(EMPTY);
      cache.setMiddleName(EMPTY);
      cache.setLastName(EMPTY);
   }

   /**
    * A request still in flight is not disposed here; when its result arrives, it is logged or
    * dropped rather than passed to a stopped screen.
    */
   @Override
   public void onStop(@NonNull LifecycleOwner owner) {
      userUpdateCallback = Optional.absent();
      serviceBuilder = null;
   }
}
