/*
 * Binds seven TextViews to seven MutableLiveData string fields of a CheckInViewModel, using the
 * view fields declared by CheckInReviewBinding. The constructor has mapBindings fill a 30-slot
 * array, hands the slots to the superclass, and calls invalidateAll so that the first pass fills
 * every text. mDirtyFlags is a bitmask shared by every method. setViewModel, invalidateAll and the
 * onChange handlers only set bits under the object lock. executeBindings then takes and clears the
 * mask, re-reads the affected LiveData, re-registers the observers and writes the values into the
 * TextViews.
 */
package com.milelor.athmovil.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.milelor.athmovil.android.viewModels.CheckInViewModel;
import com.google.android.material.appbar.AppBarLayout;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * This class uses the superclass's view fields and mViewModel, and adds only the root view, the
 * dirty mask and the binding logic.
 */
public class CheckInSummaryBinding extends CheckInReviewBinding {

    /**
     * Null, so mapBindings gets no included-layout table; the nested bindings in slots 10 and 11
     * are built by hand in the private constructor instead.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each put pairs a key with the slot, 10 through 29, where mapBindings stores the matching
        // view. The private constructor reads those slots by the same indices, so a changed index
        // here must change there too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297022, 10);
        sViewsWithIds.put(2131296910, 11);
        sViewsWithIds.put(2131297558, 12);
        sViewsWithIds.put(2131296864, 13);
        sViewsWithIds.put(2131297314, 14);
        sViewsWithIds.put(2131297407, 15);
        sViewsWithIds.put(2131297408, 16);
        sViewsWithIds.put(2131297089, 17);
        sViewsWithIds.put(2131297095, 18);
        sViewsWithIds.put(2131297093, 19);
        sViewsWithIds.put(2131297693, 20);
        sViewsWithIds.put(2131297684, 21);
        sViewsWithIds.put(2131297685, 22);
        sViewsWithIds.put(2131297688, 23);
        sViewsWithIds.put(2131297695, 24);
        sViewsWithIds.put(2131297081, 25);
        sViewsWithIds.put(2131297261, 26);
        sViewsWithIds.put(2131297107, 27);
        sViewsWithIds.put(2131297671, 28);
        sViewsWithIds.put(2131296507, 29);
    }

    /**
     * Slot 0 of the bindings array, the CoordinatorLayout root; it is kept so that its tag can be
     * cleared.
     */
    @NonNull
    private final CoordinatorLayout mboundView0;

    // we initialize all bindings to -1 since at least one variable change is guaranteed.
    private long mDirtyFlags = -1L;

    /**
     * The array size is 30 because the highest slot read, 29, needs indices 0 to 29.
     */
    public CheckInSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    /**
     * Every slot is cast to the type the superclass expects, so a layout whose view at a slot has
     * another type fails here with a ClassCastException.
     */
    private CheckInSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 7 matches the seven local field ids, 0 to 6, used by updateLiveDataRegistration and
        // onFieldChange. Slots 10 and 11 become nested bindings only when a view is present;
        // otherwise the superclass receives null.
        super(bindingComponent, root, 7 /* numBoundViews */,
                (Button) bindings[29],
                (CardView) bindings[9],
                (Button) bindings[13],
                bindings[11] != null ? InstantPaymentBinding.bind((View) bindings[11]) : null,
                bindings[10] != null ? CardItemBinding.bind((View) bindings[10]) : null,
                (LinearLayout) bindings[25],
                (LinearLayout) bindings[17],
                (LinearLayout) bindings[19],
                (LinearLayout) bindings[18],
                (LottieAnimationView) bindings[27],
                (ProgressBar) bindings[26],
                (RelativeLayout) bindings[14],
                (ShimmerLayout) bindings[15],
                (ShimmerLayout) bindings[16],
                (LinearLayout) bindings[4],
                (AppBarLayout) bindings[12],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[28],
                (TextView) bindings[21],
                (TextView) bindings[22],
                (TextView) bindings[23],
                (TextView) bindings[20],
                (TextView) bindings[24],
                (TextView) bindings[3]
        );
        // Clears the tags that mapBindings read on the card, the container and the seven TextViews
        // this class writes text into.
        this.cvSelectedCard.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.svPaymentInfoContainer.setTag(null);
        this.tvBusinessLocation.setTag(null);
        this.tvBusinessName.setTag(null);
        this.tvPosSubtotalAmount.setTag(null);
        this.tvPosTaxesAmount.setTag(null);
        this.tvPosTipAmount.setTag(null);
        this.tvPosTotalAmount.setTag(null);
        this.tvTransferAmount.setTag(null);
        setRootTag(root);
        // invalidate all pending bindings
        invalidateAll();
    }

    /**
     * Replaces the whole mask with bit 8 (0x100) instead of OR-ing it in. Every per-view mask in
     * executeBindings contains 0x100, so the next pass reads and sets all seven texts.
     * requestRebind runs after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including bits that observers added after the last
     * executeBindings pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is accepted, and its value is cast to CheckInViewModel. Any other id
     * returns false and changes nothing, which tells the caller that the variable does not belong
     * to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((CheckInViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 7 (0x80), which every per-view mask contains, so replacing or clearing the view
     * model refreshes all seven texts and moves the LiveData observers to the new model's fields.
     * The field is written before the lock is taken.
     */
    @Override
    public void setViewModel(@Nullable CheckInViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Routes an observer callback by the local field id given to updateLiveDataRegistration. Ids 0
     * to 6 map to the seven fields in the order of the flag mapping below; any other id returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTvPosTipAmount((MutableLiveData) object, fieldId);
            case 1:
                return onChangeViewModelTvPosTaxesAmount((MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelTvPosTotalAmount((MutableLiveData) object, fieldId);
            case 3:
                return onChangeViewModelTvBusinessName((MutableLiveData) object, fieldId);
            case 4:
                return onChangeViewModelTvPosSubtotalAmount((MutableLiveData) object, fieldId);
            case 5:
                return onChangeViewModelTvTransferAmount((MutableLiveData) object, fieldId);
            case 6:
                return onChangeViewModelTvBusinessLocation((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each of these seven handlers sets its own single bit (0x1 through 0x40) only when fieldId is
     * 0, and returns true so that a rebind is requested. For any other fieldId it returns false
     * and leaves the mask alone. The MutableLiveData argument is not read.
     */
    private boolean onChangeViewModelTvPosTipAmount(MutableLiveData ViewModelTvPosTipAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTvPosTaxesAmount(MutableLiveData ViewModelTvPosTaxesAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTvPosTotalAmount(MutableLiveData ViewModelTvPosTotalAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTvBusinessName(MutableLiveData ViewModelTvBusinessName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTvPosSubtotalAmount(MutableLiveData ViewModelTvPosSubtotalAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTvTransferAmount(MutableLiveData ViewModelTvTransferAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTvBusinessLocation(MutableLiveData ViewModelTvBusinessLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the mask and zeroes it under the lock, then does every read and view
     * write outside the lock. A change that arrives mid-pass therefore sets fresh bits and is
     * handled by the next pass rather than lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null, so a null view model or a null LiveData results in null
        // being passed to setText for that view.
        androidx.lifecycle.LiveData viewModelTvPosTipAmount = null;
        java.lang.String viewModelTvPosTipAmountGetValue = null;
        com.milelor.athmovil.android.viewModels.CheckInViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData viewModelTvPosTaxesAmount = null;
        java.lang.String viewModelTvPosTaxesAmountGetValue = null;
        androidx.lifecycle.LiveData viewModelTvPosTotalAmount = null;
        java.lang.String viewModelTvPosTotalAmountGetValue = null;
        androidx.lifecycle.LiveData viewModelTvBusinessName = null;
        java.lang.String viewModelTvBusinessNameGetValue = null;
        androidx.lifecycle.LiveData viewModelTvPosSubtotalAmount = null;
        java.lang.String viewModelTvPosSubtotalAmountGetValue = null;
        androidx.lifecycle.LiveData viewModelTvTransferAmount = null;
        java.lang.String viewModelTvTransferAmountGetValue = null;
        androidx.lifecycle.LiveData viewModelTvBusinessLocation = null;
        java.lang.String viewModelTvBusinessLocationGetValue = null;

        // 0x1ff covers all nine bits; with a clean mask none of the reads below run.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is the field's own bit plus 0x80 and 0x100. For example, 0x181 = 0x100 |
            // 0x80 | 0x1, so the tip amount is re-read after invalidateAll, after a new view
            // model, or after a change to that one LiveData. A change to the taxes LiveData (0x2)
            // alone skips this block.
            if ((dirtyFlags & 0x181L) != 0) {

                    // read ViewModel.tvPosTipAmount
                    viewModelTvPosTipAmount = null;
                if (viewModel != null) {
                    viewModelTvPosTipAmount = viewModel.tvPosTipAmount;
                }
                // Re-registers local field 0 against the current LiveData and drops the observer
                // on a previous model's field. With null it only unregisters, so later changes on
                // the old object no longer reach onFieldChange.
                updateLiveDataRegistration(0, viewModelTvPosTipAmount);


                // getValue() is cast to String, so these fields must hold Strings or the pass
                // throws a ClassCastException; a LiveData that has no value yet yields null.
                if (viewModelTvPosTipAmount != null) {
                    // read ViewModel.tvPosTipAmount.getValue()
                    viewModelTvPosTipAmountGetValue = (String) viewModelTvPosTipAmount.getValue();
                }
            }
            // The remaining six blocks repeat this pattern, each with its local field id 1 to 6
            // matching its onFieldChange case and its own bit.
            if ((dirtyFlags & 0x182L) != 0) {

                    // read ViewModel.tvPosTaxesAmount
                    viewModelTvPosTaxesAmount = null;
                if (viewModel != null) {
                    viewModelTvPosTaxesAmount = viewModel.tvPosTaxesAmount;
                }
                updateLiveDataRegistration(1, viewModelTvPosTaxesAmount);


                if (viewModelTvPosTaxesAmount != null) {
                    // read ViewModel.tvPosTaxesAmount.getValue()
                    viewModelTvPosTaxesAmountGetValue = (String) viewModelTvPosTaxesAmount.getValue();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    // read ViewModel.tvPosTotalAmount
                    viewModelTvPosTotalAmount = null;
                if (viewModel != null) {
                    viewModelTvPosTotalAmount = viewModel.tvPosTotalAmount;
                }
                updateLiveDataRegistration(2, viewModelTvPosTotalAmount);


                if (viewModelTvPosTotalAmount != null) {
                    // read ViewModel.tvPosTotalAmount.getValue()
                    viewModelTvPosTotalAmountGetValue = (String) viewModelTvPosTotalAmount.getValue();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    // read ViewModel.tvBusinessName
                    viewModelTvBusinessName = null;
                if (viewModel != null) {
                    viewModelTvBusinessName = viewModel.tvBusinessName;
                }
                updateLiveDataRegistration(3, viewModelTvBusinessName);


                if (viewModelTvBusinessName != null) {
                    // read ViewModel.tvBusinessName.getValue()
                    viewModelTvBusinessNameGetValue = (String) viewModelTvBusinessName.getValue();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    // read ViewModel.tvPosSubtotalAmount
                    viewModelTvPosSubtotalAmount = null;
                if (viewModel != null) {
                    viewModelTvPosSubtotalAmount = viewModel.tvPosSubtotalAmount;
                }
                updateLiveDataRegistration(4, viewModelTvPosSubtotalAmount);


                if (viewModelTvPosSubtotalAmount != null) {
                    // read ViewModel.tvPosSubtotalAmount.getValue()
                    viewModelTvPosSubtotalAmountGetValue = (String) viewModelTvPosSubtotalAmount.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    // read ViewModel.tvTransferAmount
                    viewModelTvTransferAmount = null;
                if (viewModel != null) {
                    viewModelTvTransferAmount = viewModel.tvTransferAmount;
                }
                updateLiveDataRegistration(5, viewModelTvTransferAmount);


                if (viewModelTvTransferAmount != null) {
                    // read ViewModel.tvTransferAmount.getValue()
                    viewModelTvTransferAmountGetValue = (String) viewModelTvTransferAmount.getValue();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    // read ViewModel.tvBusinessLocation
                    viewModelTvBusinessLocation = null;
                if (viewModel != null) {
                    viewModelTvBusinessLocation = viewModel.tvBusinessLocation;
                }
                updateLiveDataRegistration(6, viewModelTvBusinessLocation);


                if (viewModelTvBusinessLocation != null) {
                    // read ViewModel.tvBusinessLocation.getValue()
                    viewModelTvBusinessLocationGetValue = (String) viewModelTvBusinessLocation.getValue();
                }
            }
        }
        // Each view is written under the same mask as its read block. A variable that stayed null
        // because its read was skipped is therefore never written over a current text.
        if ((dirtyFlags & 0x1c0L) != 0) {

            TextViewBindingAdapter.setText(this.tvBusinessLocation, viewModelTvBusinessLocationGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            TextViewBindingAdapter.setText(this.tvBusinessName, viewModelTvBusinessNameGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.tvPosSubtotalAmount, viewModelTvPosSubtotalAmountGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.tvPosTaxesAmount, viewModelTvPosTaxesAmountGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            TextViewBindingAdapter.setText(this.tvPosTipAmount, viewModelTvPosTipAmountGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            TextViewBindingAdapter.setText(this.tvPosTotalAmount, viewModelTvPosTotalAmountGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            TextViewBindingAdapter.setText(this.tvTransferAmount, viewModelTvTransferAmountGetValue);
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.tvPosTipAmount
        flag 1 (0x2L): viewModel.tvPosTaxesAmount
        flag 2 (0x4L): viewModel.tvPosTotalAmount
        flag 3 (0x8L): viewModel.tvBusinessName
        flag 4 (0x10L): viewModel.tvPosSubtotalAmount
        flag 5 (0x20L): viewModel.tvTransferAmount
        flag 6 (0x40L): viewModel.tvBusinessLocation
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
