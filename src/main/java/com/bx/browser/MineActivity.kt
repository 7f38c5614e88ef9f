/*
 * Menu screen with the title "我的". Each of its rows starts a different activity: the privacyPolicy
 * row opens UserInfo2Activity, the userinfo row opens UserInfo1Activity, and the about row opens
 * AboutActivity. Each tap starts the target with a plain explicit intent and no extras. The back
 * button finishes this screen and returns to whatever launched it.
 */
package com.bx.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

class MineActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_layout)
        findViewById<TextView>(R.id.titleC).text = "我的"
        // UserInfo2Activity loads the policy page under the title "隐私政策", which matches this row.
        findViewById<RelativeLayout>(R.id.privacyPolicy).setOnClickListener {
            var intent=Intent(this, UserInfo2Activity::class.java)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.userinfo).setOnClickListener {
            var intent=Intent(this, UserInfo1Activity::class.java)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.about).setOnClickListener {
            var intent=Intent(this, AboutActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.backButton).setOnClickListener {
            finish()
        }
    }
    override fun onResume() {
        super.onResume()
    }
}
