/*
 * Runs sendEmail against an in-process GreenMail SMTP server, checking that one good send delivers
 * the expected sender, recipient, subject and body, and that a send failing login throws
 * IllegalStateException and delivers nothing. Each test gets a fresh server, started before it and
 * stopped after it.
 */
package gallaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * sendEmail() against GreenMail on 127.0.0.1:25, the code's port; surefire's hosts file points
 * the code's host, mail.gmail.com, there.
 */
public class SendEmailTest {

	private final GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@Before
	public void startServer() {
		// Registers the only login the server accepts; a send authenticating with any other
		// password is rejected.
		greenMail.setUser("usuario", "password");
		greenMail.start();
	}

	@After
	public void stopServer() {
		// Clears the password set by the rejection test so it cannot make the next test's login
		// fail.
		System.clearProperty("mail.smtp.password");
		greenMail.stop();
	}

	@Test
	public void sendEmailDeliversTheMessage() throws Exception {
		new NewJApplet().sendEmail();
		assertTrue("no message arrived", greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("remitente@correo.example", received[0].getFrom()[0].toString());
		assertEquals("receptor@destino.example", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("Prueba", received[0].getSubject());
		assertEquals("Texto", GreenMailUtil.getBody(received[0]));
	}

	@Test
	public void sendEmailReportsARejectedPassword() {
		// Differs from the registered password, so the login is refused before any message is
		// accepted.
		System.setProperty("mail.smtp.password", "otra");
		try {
			new NewJApplet().sendEmail();
			fail("the rejected login was not reported");
		} catch (IllegalStateException expected) {
			assertEquals(0, greenMail.getReceivedMessages().length);
		}
	}
}
