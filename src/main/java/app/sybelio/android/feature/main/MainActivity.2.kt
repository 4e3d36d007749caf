package app.sybelio.android.feature.main

import android.Manifest
import android.content.ComponentName
import androidx.activity.result.ActivityResultLauncher
import app.sybelio.android.R
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.auth.addFragment
import app.sybelio.android.feature.auth.createFragment
import app.sybelio.android.feature.main.add_contacts.AddContactsFragment
import app.sybelio.android.feature.main.add_friends.AddFriendsFragment
import app.sybelio.android.feature.main.chat.ChatFragment
import app.sybelio.android.feature.main.check_in.CheckInFragment
import app.sybelio.android.feature.main.comments.CommentsFragment
import app.sybelio.android.feature.main.friend_settings.FriendSettingsFragment
import app.sybelio.android.feature.main.friends.FriendsFragment
import app.sybelio.android.feature.main.group_chat.GroupChatFragment
import app.sybelio.android.feature.main.group_chat_settings.GroupChatSettingsFragment
import app.sybelio.android.feature.main.likes.LikesFragment
import app.sybelio.android.feature.main.new_profile.NewProfileFragment
import app.sybelio.android.feature.main.notification_center.NotificationCenterFragment
import app.sybelio.android.feature.main.profile.ProfileFragment
import app.sybelio.android.feature.main.public_profile.PublicProfileFragment
import app.sybelio.android.feature.main.qr.QRFragment
import app.sybelio.android.feature.main.settings.SettingsFragment
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsFragment
import app.sybelio.android.feature.main.settings.change_name.ChangeNameFragment
import app.sybelio.android.feature.main.settings.geek_menu.GeekMenuFragment
import app.sybelio.android.feature.main.sharing_friends.SharingFriendsFragment
import app.sybelio.android.feature.main.sharing_groups.SharingGroupsFragment
import app.sybelio.android.feature.search.SearchActivity
import app.sybelio.android.utils.extensions.isPermissionGranted
import app.sybelio.android.utils.helpers.IntentHelper
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import kotlin.reflect.full.createInstance

/**
 * Hosts the app's pages in R.id.flContainer. changePage maps each Page to a fragment, an activity
 * or a camera permission request.
 */
class MainActivity : BaseActivity(), OnMapsSdkInitializedCallback {

    /**
     * Must be assigned before changePage(Page.Camera) runs, otherwise reading it throws
     * UninitializedPropertyAccessException. It is launched with the CAMERA permission name.
     */
    lateinit var cameraPermissionResultLauncher: ActivityResultLauncher<String>

    /**
     * Fragment pages reuse the newest instance of their class that the fragment manager still
     * holds, and create one only if none is found. Every page except SearchByName then reaches
     * changeView(page). That includes Camera and any page that matches no branch.
     */
    fun changePage(page: Page) {
        if (page == Page.Camera) {
            // The lateinit property is read here, before the permission check. So it must be set
            // even when the permission is already granted.
            val launcher = cameraPermissionResultLauncher
            val onGranted = { takePhoto() }
            // Take the photo right away if the camera permission is already granted, otherwise ask for it
            if (isPermissionGranted(Manifest.permission.CAMERA)) {
                onGranted()
            } else {
                launcher.launch(Manifest.permission.CAMERA)
            }
        } else if (page in setOf(Page.Map, Page.Feed, Page.Me) || page == Page.Chats) {
            val ft = supportFragmentManager.beginTransaction()

            // findLast picks the most recently added match if several exist. A match that is not a
            // BaseFragment is treated as absent, so a fresh MainFragment is added.
            val fragment = supportFragmentManager.fragments.findLast { it is MainFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    // createInstance needs a constructor with no required parameters, otherwise it
                    // throws at runtime. The other pages go through ft.createFragment instead.
                    ft.addFragment(
                        R.id.flContainer,
                        MainFragment::class.createInstance(),
                        MainFragment::class.java
                    )
                }

                else -> {
                    // replace removes every other fragment added to flContainer and keeps this
                    // existing instance. The page therefore comes back with its state instead of
                    // as a new fragment.
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            // Allows the commit after the activity state has been saved, where commit() would
            // throw IllegalStateException; the change can then be lost on restore. The commit is
            // only scheduled, so changeView below runs before the fragment is attached.
            ft.commitAllowingStateLoss()
        } else if (page == Page.Chat) {
            // Same find-or-add-then-replace pattern as the MainFragment branch, keyed on the
            // fragment's class. Each branch below repeats it for its own class.
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is ChatFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(ChatFragment::class.java),
                        ChatFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Friend) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is NewProfileFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(NewProfileFragment::class.java),
                        NewProfileFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        }
        else if (page == Page.Friends) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is FriendsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(FriendsFragment::class.java),
                        FriendsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Profile) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment =
                supportFragmentManager.fragments.findLast { it is ProfileFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(ProfileFragment::class.java),
                        ProfileFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.AddContacts) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment =
                supportFragmentManager.fragments.findLast { it is AddContactsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(AddContactsFragment::class.java),
                        AddContactsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.AddFriends) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment =
                supportFragmentManager.fragments.findLast { it is AddFriendsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(AddFriendsFragment::class.java),
                        AddFriendsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.PublicProfile) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is PublicProfileFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(PublicProfileFragment::class.java),
                        PublicProfileFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Likes) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is LikesFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(LikesFragment::class.java),
                        LikesFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Comments) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is CommentsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(CommentsFragment::class.java),
                        CommentsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.NotificationCenter) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is NotificationCenterFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(NotificationCenterFragment::class.java),
                        NotificationCenterFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.GroupChat) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is GroupChatFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(GroupChatFragment::class.java),
                        GroupChatFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.GroupChatSettings) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is GroupChatSettingsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(GroupChatSettingsFragment::class.java),
                        GroupChatSettingsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.QR) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is QRFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(QRFragment::class.java),
                        QRFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Settings) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is SettingsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(SettingsFragment::class.java),
                        SettingsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.FriendSettings) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is FriendSettingsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(FriendSettingsFragment::class.java),
                        FriendSettingsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.ChangeName) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is ChangeNameFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(ChangeNameFragment::class.java),
                        ChangeNameFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.AdvancedSettings) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is AdvancedSettingsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(AdvancedSettingsFragment::class.java),
                        AdvancedSettingsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.GeekMenu) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is GeekMenuFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(GeekMenuFragment::class.java),
                        GeekMenuFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.CheckIn) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is CheckInFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(CheckInFragment::class.java),
                        CheckInFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.SharingGroups) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is SharingGroupsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(SharingGroupsFragment::class.java),
                        SharingGroupsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.SharingFriends) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is SharingFriendsFragment } as? BaseFragment

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(SharingFriendsFragment::class.java),
                        SharingFriendsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.SearchByName) {
            // Setting the component makes the intent explicit, so it opens SearchActivity within
            // this app.
            val intent = IntentHelper.createIntent()
            intent.component = ComponentName(this, SearchActivity::class.java)
            startActivity(intent)
            // Returning here skips changeView, since this page is shown by another activity.
            return
        }

        // Also reached for pages with no branch of their own, which only change the view.
        changeView(page)
    }
}
