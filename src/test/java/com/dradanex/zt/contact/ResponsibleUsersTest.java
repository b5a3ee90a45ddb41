package com.dradanex.zt.contact;

import static com.dradanex.zt.TestSupport.await;
import static com.dradanex.zt.TestSupport.newUser;
import static com.dradanex.zt.contact.ContactSteps.known;
import static com.dradanex.zt.contact.ContactSteps.open;
import static com.dradanex.zt.contact.ContactSteps.signIn;
import static com.dradanex.zt.contact.ContactSteps.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dradanex.zt.R;
import com.dradanex.zt.ZtTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import server.Store;

/**
 * 负责的用户 (helfy://responsible): the users a service account looks after, searched by keyword.
 */
@RunWith(ZtTestRunner.class)
public class ResponsibleUsersTest {

    @Test
    public void theServiceAccountSeesAndSearchesItsUsers() {
        Store.User service = known(newUser("客服小王"));
        service.set("type", "3");
        for (String name : Arrays.asList("负责的甲", "负责的乙")) {
            known(newUser(name)).set("assistant_accid", service.accid);
        }
        known(newUser("别人的"));
        signIn(service);

        Activity activity = open("helfy://responsible");
        RecyclerView list = activity.findViewById(R.id.doctor_list);
        await(() -> texts(list).contains("负责的乙"));
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search)).setText("乙");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("负责的乙", texts(list).get(0));
    }
}
