/*
 * Binds the navigation drawer's header views to the stored account state and wires the header's
 * buttons to account actions. The constructor looks up the profile image, name, email, sign-in,
 * sign-out and background views once and keeps them in fields. buildHeader then reads the saved
 * header image path and the authorization flag, and switches each view between shown-and-enabled
 * and hidden-and-disabled. Sign-in opens the login dialog, whose background login calls
 * buildHeader back when it ends. Sign-out clears the stored account and rebuilds at once. The
 * constructor never calls buildHeader, so the owner must call it once after construction.
 */
package mike.flameclient.controller.provider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import mike.flameclient.R;
import mike.flameclient.controller.activity.PersonalActivity;
import mike.flameclient.controller.provider.setting.AccountProvider;
import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.model.User;
import mike.flameclient.view.custom.TintableImageView;

public class NavigationHeaderProvider {
    private CircleImageView profileImage;
    private TextView userNameText;
    private TextView emailText;
    private TintableImageView loginImage, logoutImage;
    private NavigationView navigationView;
    private RelativeLayout navHeader;
    /**
     * Kept as an Activity because AccountProvider needs one, and because the avatar click starts
     * PersonalActivity from it.
     */
    private Activity context;



    public NavigationHeaderProvider(final Activity context, NavigationView navigationView){
        this.context = context;
        this.navigationView = navigationView;

        // The header at index 0 must be a RelativeLayout, or this cast throws.
        RelativeLayout headerView = (RelativeLayout) navigationView.getHeaderView(0);
        profileImage = (CircleImageView) headerView.findViewById(R.id.profile_image);
        // Opens the personal screen; buildHeader disables this view while signed out, so taps only
        // work for a signed-in user.
        profileImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalActivity.class);
                context.startActivity(intent);
            }
        });

        userNameText = (TextView) headerView.findViewById(R.id.username);
        emailText = (TextView) headerView.findViewById(R.id.email);

        loginImage = (TintableImageView) headerView.findViewById(R.id.signin_button);
        loginImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loginToAccount();
            }
        });

        logoutImage = (TintableImageView) headerView.findViewById(R.id.signout_button);
        logoutImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logoutFromAccount();
            }
        });

        navHeader = (RelativeLayout) headerView.findViewById(R.id.nav_header_image);
    }


    /**
     * Passes this header so that the login task can call buildHeader when the network result
     * arrives, not when the dialog closes.
     */
    private void loginToAccount(){
        AccountProvider accountProvider = new AccountProvider(context);
        accountProvider.showLoginDialog(this);
    }

    /**
     * exitUser uses apply, which updates the in-memory preferences at once, so the buildHeader
     * that follows already reads the signed-out state.
     */
    private void logoutFromAccount(){
        AccountProvider accountProvider = new AccountProvider(context);
        accountProvider.exitUser();
        buildHeader();
    }


    public void buildHeader(){
        SettingProvider settingProvider = new SettingProvider(context);
        String uriImage = settingProvider.getHeaderImage();
        // createFromPath returns null when the path is missing or can't be decoded; the background
        // then keeps its current drawable.
        Drawable drawable = Drawable.createFromPath(uriImage);
        if (drawable!=null) navHeader.setBackground(drawable);

        AccountProvider accountProvider = new AccountProvider(context);
        boolean isAuthorization = accountProvider.hasAuthorization();
        // The two branches set every view to opposite states, so calling buildHeader again after a
        // sign-in or sign-out fully replaces the previous look.
        if (isAuthorization){
            User user = accountProvider.getUser();
            profileImage.setVisibility(View.VISIBLE);
            profileImage.setEnabled(true);
            accountProvider.loadUserAvatar(profileImage);

            userNameText.setVisibility(View.VISIBLE);
            // Only the login name is filled; the email view is made visible but keeps whatever
            // text the layout gives it.
            userNameText.setText(user.getLogin());
            emailText.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the space, so the other header views don't shift
            // when the buttons swap.
            loginImage.setVisibility(View.INVISIBLE);
            loginImage.setEnabled(false);
            logoutImage.setVisibility(View.VISIBLE);
            logoutImage.setEnabled(true);
        } else {
            profileImage.setVisibility(View.INVISIBLE);
            profileImage.setEnabled(false);

            userNameText.setVisibility(View.INVISIBLE);
            emailText.setVisibility(View.INVISIBLE);

            loginImage.setVisibility(View.VISIBLE);
            loginImage.setEnabled(true);
            logoutImage.setVisibility(View.INVISIBLE);
            logoutImage.setEnabled(false);
        }
    }
}
