/*
 * Holds typed references to the views of one screen layout whose root is a CoordinatorLayout,
 * found once by id so callers need no repeated lookups. Both inflate overloads build the view tree
 * and hand its root to bind, so every path to an instance goes through bind. bind looks up fifteen
 * required children in a fixed order and calls the private constructor only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id. Instances only hold
 * references and keep no other state.
 */
package com.milelor.athmovil.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.qa.MovableFloatingActionButton;
import com.milelor.athmovil.android.utils.ShimmerRecyclerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class AllCardsBinding implements ViewBinding {
  /**
   * The view handed to bind, exposed through getRoot; bind casts it, so a root of another type
   * throws ClassCastException before any instance exists.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwipeRefreshLayout allCardsListRefresh;

  @NonNull
  public final ShimmerRecyclerView cardsShimmerRecyclerView;

  @NonNull
  public final CardView cvAccountListContainer;

  @NonNull
  public final CardView cvListContainer;

  @NonNull
  public final ExtendedFloatingActionButton fabAddCard;

  @NonNull
  public final Button ibHBalanceVisibility;

  @NonNull
  public final Button ivAllCardsBack;

  @NonNull
  public final MovableFloatingActionButton ivChatBot;

  @NonNull
  public final LinearLayoutCompat llBankAccountsContainer;

  @NonNull
  public final LinearLayoutCompat llCardListContainer;

  @NonNull
  public final LinearLayoutCompat llRecyclerViewsContainer;

  @NonNull
  public final RecyclerView rvAllCardsList;

  @NonNull
  public final RecyclerView rvBankAccountList;

  @NonNull
  public final CollapsingToolbarLayout tbTitle;

  @NonNull
  public final TextView tvEmptyView;

  /**
   * Private so that bind is the only caller, which is what lets every field be marked non-null.
   */
  private AllCardsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwipeRefreshLayout allCardsListRefresh,
      @NonNull ShimmerRecyclerView cardsShimmerRecyclerView,
      @NonNull CardView cvAccountListContainer, @NonNull CardView cvListContainer,
      @NonNull ExtendedFloatingActionButton fabAddCard, @NonNull Button ibHBalanceVisibility,
      @NonNull Button ivAllCardsBack, @NonNull MovableFloatingActionButton ivChatBot,
      @NonNull LinearLayoutCompat llBankAccountsContainer,
      @NonNull LinearLayoutCompat llCardListContainer,
      @NonNull LinearLayoutCompat llRecyclerViewsContainer, @NonNull RecyclerView rvAllCardsList,
      @NonNull RecyclerView rvBankAccountList, @NonNull CollapsingToolbarLayout tbTitle,
      @NonNull TextView tvEmptyView) {
    this.rootView = rootView;
    this.allCardsListRefresh = allCardsListRefresh;
    this.cardsShimmerRecyclerView = cardsShimmerRecyclerView;
    this.cvAccountListContainer = cvAccountListContainer;
    this.cvListContainer = cvListContainer;
    this.fabAddCard = fabAddCard;
    this.ibHBalanceVisibility = ibHBalanceVisibility;
    this.ivAllCardsBack = ivAllCardsBack;
    this.ivChatBot = ivChatBot;
    this.llBankAccountsContainer = llBankAccountsContainer;
    this.llCardListContainer = llCardListContainer;
    this.llRecyclerViewsContainer = llRecyclerViewsContainer;
    this.rvAllCardsList = rvAllCardsList;
    this.rvBankAccountList = rvBankAccountList;
    this.tbTitle = tbTitle;
    this.tvEmptyView = tvEmptyView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build the root's layout params from, so the
   * root's own layout_ attributes are dropped until a caller adds it to a parent.
   */
  @NonNull
  public static AllCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout params for the root even though the inflater
   * is never asked to attach it.
   */
  @NonNull
  public static AllCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout resource id
    View root = inflater.inflate(2131492938, parent, false);
    // Attaching here rather than through the inflater keeps the inflated root as the value passed
    // to bind; with attachToParent true, parent must not be null or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns what bind builds, so an inflated tree that lacks a required id fails here too.
    return bind(root);
  }

  @NonNull
  public static AllCardsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id before searching, so the order of the checks decides which id is
    // reported: if both fabAddCard and tvEmptyView were absent, fabAddCard, checked fifth, is the
    // one named.
    missingId: {
      id = R.id.allCardsListRefresh;
      // findChildViewById searches only the root's children and their subtrees, so the root's own
      // id never counts; a view found with the right id but another class throws
      // ClassCastException at this cast.
      SwipeRefreshLayout allCardsListRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (allCardsListRefresh == null) {
        break missingId;
      }

      id = R.id.cardsShimmerRecyclerView;
      ShimmerRecyclerView cardsShimmerRecyclerView = (ShimmerRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (cardsShimmerRecyclerView == null) {
        break missingId;
      }

      id = R.id.cvAccountListContainer;
      CardView cvAccountListContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvAccountListContainer == null) {
        break missingId;
      }

      id = R.id.cvListContainer;
      CardView cvListContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvListContainer == null) {
        break missingId;
      }

      id = R.id.fabAddCard;
      ExtendedFloatingActionButton fabAddCard = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabAddCard == null) {
        break missingId;
      }

      id = R.id.ibHBalanceVisibility;
      Button ibHBalanceVisibility = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ibHBalanceVisibility == null) {
        break missingId;
      }

      id = R.id.ivAllCardsBack;
      Button ivAllCardsBack = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ivAllCardsBack == null) {
        break missingId;
      }

      id = R.id.ivChatBot;
      MovableFloatingActionButton ivChatBot = (MovableFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (ivChatBot == null) {
        break missingId;
      }

      id = R.id.llBankAccountsContainer;
      LinearLayoutCompat llBankAccountsContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llBankAccountsContainer == null) {
        break missingId;
      }

      id = R.id.llCardListContainer;
      LinearLayoutCompat llCardListContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llCardListContainer == null) {
        break missingId;
      }

      id = R.id.llRecyclerViewsContainer;
      LinearLayoutCompat llRecyclerViewsContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llRecyclerViewsContainer == null) {
        break missingId;
      }

      id = R.id.rvAllCardsList;
      RecyclerView rvAllCardsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAllCardsList == null) {
        break missingId;
      }

      id = R.id.rvBankAccountList;
      RecyclerView rvBankAccountList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBankAccountList == null) {
        break missingId;
      }

      id = R.id.tbTitle;
      CollapsingToolbarLayout tbTitle = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (tbTitle == null) {
        break missingId;
      }

      id = R.id.tvEmptyView;
      TextView tvEmptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root is cast here, not earlier, so a
      // missing child is reported before a wrong root type.
      return new AllCardsBinding((CoordinatorLayout) rootView, allCardsListRefresh,
          cardsShimmerRecyclerView, cvAccountListContainer, cvListContainer, fabAddCard,
          ibHBalanceVisibility, ivAllCardsBack, ivChatBot, llBankAccountsContainer,
          llCardListContainer, llRecyclerViewsContainer, rvAllCardsList, rvBankAccountList, tbTitle,
          tvEmptyView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it is
    // only called on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception, never an instance with a null field, whenever the layout and
    // this class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
