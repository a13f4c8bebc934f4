/*
 * Robolectric tests of the business-card screens: the card list, the new/edit form, the detail
 * pager with HanXin and QR codes, reading a MECARD into the device contacts, and importing phone
 * contacts as cards. Each test starts from the seeded card table, logs in as one user and grants
 * the contact permissions. Server effects are checked in the backend store, and device effects
 * through FakeContacts registered under the contacts authority. Screens opened by clicks are
 * rebuilt from the Intent the shadow recorded, and results are fed back with receiveResult.
 */
package com.wellalor.zgbmapp.ui.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse.ContactInfo;
import com.wellalor.zgbmapp.widget.CommonPageTitle;
import com.wellalor.zgbmapp.widget.FormItem;
import com.wellalor.zgbmapp.widget.FormReadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Server;
import backend.Store;

import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.awaitImage;
import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.decode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Holds the running backend, so tests can read its store and the files it serves.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        List<JsonObject> cards = server.store.table("create_businessCards");
        // The table is refilled from the seed on disk, so cards deleted or added by another test
        // cannot change the three that the list tests count.
        cards.clear();
        cards.addAll(Store.load(new File("stubs/server/seed")).table("create_businessCards"));
        TestBackend.login("13800000001");
        // Permissions are granted before any screen starts, so picking, reading and importing
        // contacts run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
    }

    /** The names the list shows, laid out on a phone-sized area. */
    private static List<String> names(RecyclerView rv) {
        // RecyclerView only creates child views after measure and layout. A 1080 by 4000 area is
        // tall enough to lay out every row these tests expect (up to five), so the child order is
        // the display order.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.contactName)).getText().toString());
        return out;
    }

    private static View row(RecyclerView rv, String name) {
        // indexOf gives -1 for a name that is not shown, and getChildAt(-1) then returns null.
        int i = names(rv).indexOf(name);
        return rv.getChildAt(i);
    }

    private JsonObject card(String name) {
        // Returns the first stored card with exactly this cardName, or null; the delete check
        // relies on the null.
        return server.store.first("create_businessCards", r -> Store.s(r, "cardName").equals(name));
    }

    /**
     * Fills the FormItem with this id on the given screen.
     */
    private static void form(Activity a, int id, String s) {
        ((FormItem) a.findViewById(id)).setContent(s);
    }

    @Test
    public void listShowsTheUsersCardsInPinyinOrderSearchesOpensAndDeletes() {
        ContactActivity a = Robolectric.setupActivity(ContactActivity.class);
        RecyclerView rv = a.findViewById(R.id.rvContact);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 3);
        // The order follows the pinyin of the surnames: li, wang, zhang.
        assertEquals(Arrays.asList("李娜", "王芳", "张伟"), names(rv));

        ((EditText) a.findViewById(R.id.etSearch)).setText("zh");
        // The query "zh" matches only 张伟 (zhang wei), so the filter works on pinyin.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("张伟"), names(rv));
        ((EditText) a.findViewById(R.id.etSearch)).setText("");
        // Clearing the search must bring back all three rows before rows are looked up by name.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 3);

        row(rv, "张伟").findViewById(R.id.contactName).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The detail screen receives the whole card as the serializable extra item_key.
        assertEquals("张伟", ((ContactInfo) detail.getSerializableExtra("item_key")).getCardName());

        // The handle control on 王芳's row deletes the card from both the list and the server store.
        row(rv, "王芳").findViewById(R.id.tvHandle).performClick();
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("李娜", "张伟"), names(rv));
        assertEquals(null, card("王芳"));

        a.findViewById(R.id.tvAdd).performClick();
        // The add button starts the save screen; only its target class is checked.
        assertEquals(ContactSaveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newCardIsCheckedThenStoredWithItsHanXinAndQrImages() {
        ContactSaveActivity a = Robolectric.setupActivity(ContactSaveActivity.class);
        assertEquals("新增名片", ((CommonPageTitle) a.findViewById(R.id.pageTitle)).getTvTitle());
        form(a, R.id.inputNameForm, "陈静");
        // A name without a mobile fails the required-fields check. Then ten digits fail the phone
        // format, and eleven digits pass.
        a.findViewById(R.id.btnCreate).performClick();
        assertEquals("联系方式和姓名为必填项！", ShadowToast.getTextOfLatestToast());
        form(a, R.id.mobilePhoneForm, "1370000111");
        a.findViewById(R.id.btnCreate).performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        form(a, R.id.mobilePhoneForm, "13700001111");
        form(a, R.id.urlForm, "www.example.com");
        ((EditText) a.findViewById(R.id.propertiesNameOne)).setText("工号");
        ((EditText) a.findViewById(R.id.propertiesValueOne)).setText("A01");
        // The first custom property is stored as UE0:value,name, here UE0:A01,工号, while the unused
        // UE1 and UE2 stay as bare commas.
        a.findViewById(R.id.btnCreate).performClick();
        TestBackend.await(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // This is the card as the server stored it. The decoded QR code and the re-saved card are
        // both compared against this string.
        String info = Store.s(card("陈静"), "cardInfo");
        assertEquals("MECARD:N:陈静;TIL:;DIV:;COR:;ADR:;ZIP:;TEL:;M:13700001111;FAX:;EMAIL:;URL:http://www.example.com;NBC:;UE0:A01,工号;UE1:,;UE2:,;;", info);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        ContactInfo item = new ContactInfo();
        // Only the id is set; the detail screen fetches the rest of the card, so the test waits
        // for the QR image to be filled in.
        item.setId(Store.s(card("陈静"), "id"));
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, open.putExtra("item_key", item)).setup().get();
        TestBackend.await(() -> detail.item.getQrCodeImage().length() > 0);
        assertEquals(info, decode(detail.item.getQrCodeImage()));
        // Stripping everything up to /files/ leaves the file name the server serves, and the
        // HanXin image it names must not be empty.
        assertTrue(server.file(detail.item.getHxCodeImage().replaceAll(".*/files/", "")).length > 0);

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ContactSaveActivity.class).putExtra(ContactSaveActivity.CONTACT_INFO_KEY, detail.item);
        ContactSaveActivity again = Robolectric.buildActivity(ContactSaveActivity.class, edit).setup().get();
        assertEquals("http://www.example.com", ((FormItem) again.findViewById(R.id.urlForm)).getContent());
        // Saving the edit form without changes must leave the stored cardInfo equal to the
        // original.
        again.findViewById(R.id.btnCreate).performClick();
        TestBackend.await(again::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(info, Store.s(card("陈静"), "cardInfo"));
    }

    @Test
    public void pickingAPhoneContactFillsNameAndMobile() {
        // Registering under com.android.contacts sends the app's contact queries and inserts to
        // FakeContacts.
        FakeContacts contacts = Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
        contacts.add("刘洋", "137 1234 5678");
        ContactSaveActivity a = Robolectric.setupActivity(ContactSaveActivity.class);
        a.findViewById(R.id.llRight).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.getType());
        // The uri data/phones/2 is 刘洋's phone row, because add wrote the name row as _id 1 and the
        // phone row as _id 2.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/2")));
        assertEquals("刘洋", ((FormItem) a.findViewById(R.id.inputNameForm)).getContent());
        // The spaces in "137 1234 5678" are removed when the form is filled.
        assertEquals("13712345678", ((FormItem) a.findViewById(R.id.mobilePhoneForm)).getContent());
    }

    @Test
    public void detailShowsBothCodesEditsAndShares() {
        ContactInfo item = new ContactInfo();
        item.setId(Store.s(card("张伟"), "id"));
        item.setCardName("张伟");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("item_key", item);
        ContactDetailActivity a = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPagerMain);
        // The detail screen reloads the card by id, so a filled mobile number marks the load as
        // done.
        TestBackend.await(() -> a.item.getMobilePhoneNumber().length() > 0);
        View page = a.hanxinCodeFragment.getView();
        assertEquals("张伟", ((TextView) page.findViewById(R.id.cardNameTv)).getText().toString());
        assertEquals("13912345678", ((TextView) page.findViewById(R.id.mobilePhoneNumberTv)).getText().toString());
        // The HanXin page comes first. The QR page is only checked after the pager moves to item
        // 1.
        awaitImage((ImageView) page.findViewById(R.id.bigImageCode));
        pager.setCurrentItem(1);
        awaitImage((ImageView) a.qrCodeFragment.getView().findViewById(R.id.bigImageCode));

        a.findViewById(R.id.ivRight).performClick();
        // The right icon opens a popup window, which is read back from the application shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tvShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llWX).performClick();
        // There is no WeChat app on the test device, so sharing to it ends with this toast.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ivRight).performClick();
        menu.getContentView().findViewById(R.id.tvEdit).performClick();
        // Edit is started for a result, so the detail screen can react when the save screen
        // returns.
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        ContactSaveActivity save = Robolectric.buildActivity(ContactSaveActivity.class, edit).setup().get();
        assertEquals("13912345678", ((FormItem) save.findViewById(R.id.mobilePhoneForm)).getContent());
        assertEquals("zhangwei@example.com", ((FormItem) save.findViewById(R.id.emailForm)).getContent());
        form(save, R.id.mobilePhoneForm, "13900000000");
        save.findViewById(R.id.btnCreate).performClick();
        TestBackend.await(save::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());

        // Returning RESULT_OK makes the detail screen reload the card and show the new number. It
        // also sets its own result to RESULT_OK.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        TestBackend.await(() -> a.item.getMobilePhoneNumber().equals("13900000000"));
        assertEquals("13900000000", ((TextView) a.hanxinCodeFragment.getView().findViewById(R.id.mobilePhoneNumberTv)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void cardWithoutMobileShowsItsFixedPhone() {
        ContactInfo item = new ContactInfo();
        item.setId(Store.s(card("李娜"), "id"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("item_key", item);
        ContactDetailActivity a = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        TestBackend.await(() -> a.item.getCardName().equals("李娜"));
        // 李娜 has no mobile number, so the number slot shows her fixed phone instead.
        assertEquals("010-62345678", ((TextView) a.hanxinCodeFragment.getView().findViewById(R.id.mobilePhoneNumberTv)).getText().toString());
    }

    @Test
    public void readCardFillsTheFormAndSavesANewDeviceContactOnce() {
        FakeContacts contacts = Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
        // In this MECARD, N is the name, COR the company, M the mobile, EMAIL the email, and UE0 a
        // custom property written as value,name.
        String mecard = "MECARD:N:周敏;TIL:主管;DIV:;COR:示例公司;ADR:;ZIP:;TEL:;M:13600001234;FAX:;EMAIL:zm@example.com;URL:;NBC:;UE0:A01,工号;UE1:,;UE2:,;;";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactReadActivity.class).putExtra("IntentContactJson", mecard);
        ContactReadActivity a = Robolectric.buildActivity(ContactReadActivity.class, open).setup().get();
        assertEquals("周敏", ((FormReadItem) a.findViewById(R.id.inputNameForm)).getContent());
        assertEquals("示例公司", ((FormReadItem) a.findViewById(R.id.companyForm)).getContent());
        assertEquals("工号", ((EditText) a.findViewById(R.id.propertiesNameOne)).getText().toString());
        assertEquals("A01", ((EditText) a.findViewById(R.id.propertiesValueOne)).getText().toString());

        // Saving writes a raw contact and its data rows through the provider, then closes the
        // screen.
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("已保存到手机通讯录", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The raw contact id is 1, because FakeContacts held no contacts before this save.
        assertEquals("13600001234", contacts.value(1, FakeContacts.PHONE));
        assertEquals("zm@example.com", contacts.value(1, "vnd.android.cursor.item/email_v2"));

        ContactReadActivity again = Robolectric.buildActivity(ContactReadActivity.class, open).setup().get();
        again.findViewById(R.id.btnSave).performClick();
        // A second save of the same card is recognised as a duplicate and adds nothing, so the
        // provider still holds the three rows from the first save.
        assertEquals("该联系人已经存在手机通讯录", ShadowToast.getTextOfLatestToast());
        assertEquals(3, contacts.data.size());
    }

    @Test
    public void importMakesACardOfEachPhoneContact() {
        FakeContacts contacts = Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
        contacts.add("刘洋", "137 1234 5678");
        contacts.add("孙丽", "0755-88889999");
        ContactActivity a = Robolectric.setupActivity(ContactActivity.class);
        RecyclerView rv = a.findViewById(R.id.rvContact);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 3);
        ((EditText) a.findViewById(R.id.etSearch)).setText("zh");
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 1);
        ((EditText) a.findViewById(R.id.etSearch)).setText("");
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 3);
        // Import turns each phone contact into a server card, taking the count from three to five.
        a.findViewById(R.id.tvImport).performClick();
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        // The pinyin order is li, liu, sun, wang, zhang, so 李 (li) sorts before 刘 (liu).
        assertEquals(Arrays.asList("李娜", "刘洋", "孙丽", "王芳", "张伟"), names(rv));
        assertTrue(Store.s(card("刘洋"), "cardInfo").contains(";TEL:;M:13712345678;"));
        // A mobile number goes to M with its spaces removed, while a number with an area code and
        // dash goes to TEL.
        assertTrue(Store.s(card("孙丽"), "cardInfo").contains(";TEL:0755-88889999;M:;"));
    }
}
