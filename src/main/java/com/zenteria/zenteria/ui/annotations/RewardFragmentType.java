/*
 * Source-retained int constants that let lint restrict marked ints to the two reward fragment
 * kinds, values 1 and 2.
 */
package com.zenteria.zenteria.ui.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef ({
        RewardFragmentType.EX_REWARD,
        RewardFragmentType.ES_REWARD }
)
@Retention(RetentionPolicy.SOURCE)
public @interface RewardFragmentType {
    int EX_REWARD = 1;
    int ES_REWARD = 2;
}
