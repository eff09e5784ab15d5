package Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routes to login or to the main screen depending on whether a token is stored, then finishes. It
 * sets no layout of its own.
 */
public class SplashActivity extends AppCompatActivity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent activityAuth = new Intent(this,LoginActivity.class);
        Intent activityMain = new Intent(this,MainActivity.class);
        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);

        // An absent or empty token both count as logged out.
        if (getUserToken().isEmpty()){
            startActivity(activityAuth);
        }
        else {
            startActivity(activityMain);
        }
        // Finished at once, so back on the screen it starts leaves the app.
        super.onCreate(savedInstanceState);
        finish();
    }

    private String getUserToken(){
        return prefs.getString("token","");
    }

}
