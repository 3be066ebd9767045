/*
 * Turns an inflated link item login layout into an ArgFragmentLinkItemLoginBinding by looking up
 * each of its 23 required child views by id, in a fixed order, inside nested null checks. The
 * shared id variable holds the id of the view being looked up, so when any lookup comes back null,
 * control falls out of the nesting with that id still set and the method throws. A binding is
 * built only when every lookup succeeds and the root casts to ConstraintLayout; the method never
 * returns null.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.belsaro.R
import com.belsaro.databinding.ArgFragmentLinkItemLoginBinding
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.BelsaroHeaderView
import com.belsaro.ui.components.BelsaroLinkItemLogo
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.components.BelsaroUnderlinedButton
import com.belsaro.ui.components.NonScrollableRecyclerView
import com.belsaro.ui.components.OverlappedCircleImages

// Binds the link item login layout; a missing child view fails with its resource name.
object LinkItemLoginBinder : Function1<View, ArgFragmentLinkItemLoginBinding> {

   /**
    * Takes the root view of the inflated layout and either returns a binding whose views are all
    * non-null or throws, with no partial result, so callers need no null checks on its fields.
    */
   override fun invoke(view: View): ArgFragmentLinkItemLoginBinding {
      // Assign id before every lookup, never after: the error path at the end reads this variable
      // to name the missing view, so moving an assignment would report the wrong view.
      var id: Int = R.id.authFieldList;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup; in that case this first lookup fails and the error names
      // authFieldList.
      val authFieldList: NonScrollableRecyclerView? = ViewBindings.findChildViewById(view, id);
      // Nesting order is check order, so only the first missing view is reported: with both
      // bottomView and headerView absent, id still holds bottomView when the lookups stop and the
      // message names it.
      if (authFieldList != null) {
         id = R.id.bottomView;
         val bottomView: FrameLayout? = ViewBindings.findChildViewById(view, id);
         if (bottomView != null) {
            id = R.id.btnUploadDocuments;
            val btnUploadDocuments: Button? = ViewBindings.findChildViewById(view, id);
            if (btnUploadDocuments != null) {
               id = R.id.buttonExitDeepLink;
               val buttonExitDeepLink: BelsaroUnderlinedButton? = ViewBindings.findChildViewById(view, id);
               if (buttonExitDeepLink != null) {
                  id = R.id.clientLogo;
                  val clientLogo: BelsaroLinkItemLogo? = ViewBindings.findChildViewById(view, id);
                  if (clientLogo != null) {
                     id = R.id.clientPartnerBelsaroLogos;
                     val clientPartnerBelsaroLogos: OverlappedCircleImages? = ViewBindings.findChildViewById(view, id);
                     if (clientPartnerBelsaroLogos != null) {
                        id = R.id.clientPartneringLabel;
                        val clientPartneringLabel: BelsaroTextView? = ViewBindings.findChildViewById(view, id);
                        if (clientPartneringLabel != null) {
                           id = R.id.connectButton;
                           val connectButton: BelsaroBigButton? = ViewBindings.findChildViewById(view, id);
                           if (connectButton != null) {
                              id = R.id.docUploadView;
                              val docUploadView: LinearLayout? = ViewBindings.findChildViewById(view, id);
                              if (docUploadView != null) {
                                 id = R.id.documentsUploadDescription;
                                 val documentsUploadDescription: BelsaroTextView? = ViewBindings.findChildViewById(view, id);
                                 if (documentsUploadDescription != null) {
                                    id = R.id.footerBackgroundView;
                                    // Declared as plain View, so any view class carrying this id
                                    // passes the check.
                                    val footerBackgroundView: View? = ViewBindings.findChildViewById(view, id);
                                    if (footerBackgroundView != null) {
                                       // Example: if forgotPasswordButton is absent, id was just
                                       // set to R.id.forgotPasswordButton, the lookup yields null,
                                       // none of the deeper branches run, and the exception
                                       // message ends in a name of the form
                                       // package:id/forgotPasswordButton.
                                       id = R.id.forgotPasswordButton;
                                       val forgotPasswordButton: Button? = ViewBindings.findChildViewById(view, id);
                                       if (forgotPasswordButton != null) {
                                          id = R.id.headerView;
                                          val headerView: BelsaroHeaderView? = ViewBindings.findChildViewById(view, id);
                                          if (headerView != null) {
                                             id = R.id.loginConsentLabel;
                                             val loginConsentLabel: BelsaroTextView? = ViewBindings.findChildViewById(view, id);
                                             if (loginConsentLabel != null) {
                                                id = R.id.loginErrorText;
                                                val loginErrorText: BelsaroTextView? = ViewBindings.findChildViewById(view, id);
                                                if (loginErrorText != null) {
                                                   id = R.id.messageBoxContainer;
                                                   val messageBoxContainer: ConstraintLayout? = ViewBindings.findChildViewById(view, id);
                                                   if (messageBoxContainer != null) {
                                                      id = R.id.navigationBar;
                                                      val navigationBar: BelsaroNavigationBar? = ViewBindings.findChildViewById(view, id);
                                                      if (navigationBar != null) {
                                                         // The root must itself be a ConstraintLayout; any
                                                         // other root class throws ClassCastException here
                                                         // rather than the missing-view exception, and only
                                                         // after the first 17 lookups have succeeded.
                                                         val rootLayout: ConstraintLayout = view as ConstraintLayout;
                                                         id = R.id.partneringBox;
                                                         // Lookups resume after the cast, so the remaining
                                                         // six views are checked only if the root cast
                                                         // succeeded.
                                                         val partneringBox: ConstraintLayout? = ViewBindings.findChildViewById(view, id);
                                                         if (partneringBox != null) {
                                                            id = R.id.resetPasswordButton;
                                                            val resetPasswordButton: Button? = ViewBindings.findChildViewById(view, id);
                                                            if (resetPasswordButton != null) {
                                                               id = R.id.resetPasswordView;
                                                               val resetPasswordView: LinearLayout? = ViewBindings.findChildViewById(view, id);
                                                               if (resetPasswordView != null) {
                                                                  id = R.id.screenBottomSpacer;
                                                                  val screenBottomSpacer: View? = ViewBindings.findChildViewById(view, id);
                                                                  if (screenBottomSpacer != null) {
                                                                     id = R.id.scrollContainer;
                                                                     val scrollContainer: ScrollView? = ViewBindings.findChildViewById(view, id);
                                                                     if (scrollContainer != null) {
                                                                        id = R.id.scrollViewConstraint;
                                                                        // This is the last check; adding a required view
                                                                        // means another id assignment, lookup and null check
                                                                        // inside this innermost branch, plus its argument in
                                                                        // the matching constructor position.
                                                                        val scrollViewConstraint: ConstraintLayout? = ViewBindings.findChildViewById(view, id);
                                                                        if (scrollViewConstraint != null) {
                                                                           // Arguments go by position, not name: rootLayout
                                                                           // appears twice, first as the binding root and again
                                                                           // in the slot after navigationBar, and several slots
                                                                           // share a type such as BelsaroTextView or Button, so
                                                                           // a swap there would still compile but wire the
                                                                           // wrong view.
                                                                           return ArgFragmentLinkItemLoginBinding(
                                                                              rootLayout,
                                                                              authFieldList,
                                                                              bottomView,
                                                                              btnUploadDocuments,
                                                                              buttonExitDeepLink,
                                                                              clientLogo,
                                                                              clientPartnerBelsaroLogos,
                                                                              clientPartneringLabel,
                                                                              connectButton,
                                                                              docUploadView,
                                                                              documentsUploadDescription,
                                                                              footerBackgroundView,
                                                                              forgotPasswordButton,
                                                                              headerView,
                                                                              loginConsentLabel,
                                                                              loginErrorText,
                                                                              messageBoxContainer,
                                                                              navigationBar,
                                                                              rootLayout,
                                                                              partneringBox,
                                                                              resetPasswordButton,
                                                                              resetPasswordView,
                                                                              screenBottomSpacer,
                                                                              scrollContainer,
                                                                              scrollViewConstraint
                                                                           );
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some lookup returned null, since the innermost branch always returns;
      // getResourceName turns the id left in id into a package:type/entry string and itself throws
      // Resources.NotFoundException if the id is unknown to these resources.
      val resourceName: String = view.getResources().getResourceName(id);
      // A NullPointerException is thrown instead of returning null, so a caller gets an exception
      // carrying the view name rather than a null binding.
      throw NullPointerException("Missing required view with ID: " + resourceName);
   }
}
