/*
 * Tests the form by building it, filling its text fields, clicking its buttons and reading back
 * labels, buttons and the plan combo, all inside onEdt so every Swing call runs on the event
 * thread. form, all and button find widgets by type and text among the content pane's direct
 * children. Each check starts from a fresh NewJApplet, so no state carries over between cases
 * except the frame mainOpensTheForm opens, which it disposes.
 */
package gallaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The form's jobs, driven through its widgets as a user sees them, on the event thread. */
public class NewJAppletTest {

	/**
	 * Plan names in the combo's expected order; PRICES[i] is the undiscounted price of PLANS[i],
	 * so both arrays must stay the same length and order.
	 */
	static final String[] PLANS = { "Plan 25", "Plan 50", "Plan 100", "Plan 150", "Plan 200", "Plan 300", "Plan 500",
			"Plan 750", "Plan 1000" };
	static final int[] PRICES = { 60000, 70000, 90000, 110000, 120000, 155000, 170000, 190000, 215000 };

	/**
	 * invokeAndWait wraps any throwable from body in InvocationTargetException; rethrowing the
	 * cause lets a failed assertion inside body reach JUnit as a normal test failure.
	 */
	static void onEdt(Runnable body) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(body);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Looks only at the content pane's direct children, in the order they were added, so a widget
	 * inside a nested panel is not found.
	 */
	static <T> List<T> all(NewJApplet applet, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : applet.getContentPane().getComponents())
			if (type.isInstance(c))
				found.add(type.cast(c));
		return found;
	}

	/**
	 * Matches the exact button text; the first match wins.
	 */
	static JButton button(NewJApplet applet, String text) {
		for (JButton b : all(applet, JButton.class))
			if (b.getText().equals(text))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** A new form with NOMBRE, EMAIL and DOMINIO, the three text fields in order, set. */
	static NewJApplet form(String nombre, String email, String dominio) {
		NewJApplet applet = new NewJApplet();
		// Assumes the first three text fields, in add order, are NOMBRE, EMAIL and DOMINIO.
		List<JTextField> fields = all(applet, JTextField.class);
		fields.get(0).setText(nombre);
		fields.get(1).setText(email);
		fields.get(2).setText(dominio);
		return applet;
	}

	@Test
	public void mainOpensTheForm() throws Throwable {
		NewJApplet.main(new String[0]);
		onEdt(() -> {
			NewJApplet applet = null;
			// Scans every frame in the JVM for a visible JFrame whose content pane directly holds
			// the applet; the last match is kept.
			for (Frame f : Frame.getFrames())
				if (f.isVisible() && f instanceof JFrame)
					for (Component c : ((JFrame) f).getContentPane().getComponents())
						if (c instanceof NewJApplet)
							applet = (NewJApplet) c;
			assertNotNull("no visible frame holds the applet", applet);
			List<String> labels = new ArrayList<>();
			for (JLabel l : all(applet, JLabel.class))
				labels.add(l.getText());
			// Only the first four labels are checked, because later labels, such as the quote
			// label, may follow them.
			assertEquals(List.of("NOMBRE*", "EMAIL*", "DOMINIO*", "PLAN*"), labels.subList(0, 4));
			JComboBox<?> plan = all(applet, JComboBox.class).get(0);
			assertEquals(PLANS.length, plan.getItemCount());
			for (int i = 0; i < PLANS.length; i++)
				assertEquals(PLANS[i], plan.getItemAt(i));
			// Closes the frame main opened so it does not outlive this test.
			SwingUtilities.getWindowAncestor(applet).dispose();
		});
	}

	@Test
	public void validarEnablesCalcularOnlyWithAllThreeFields() throws Throwable {
		onEdt(() -> {
			// Each row leaves exactly one of the three fields empty.
			String[][] oneEmpty = { { "", "ana@correo.example", "correo.example" },
					{ "Ana", "", "correo.example" }, { "Ana", "ana@correo.example", "" } };
			for (String[] values : oneEmpty) {
				NewJApplet applet = form(values[0], values[1], values[2]);
				button(applet, "Validar Datos").doClick();
				assertFalse(button(applet, "Calcular").isEnabled());
				assertTrue(button(applet, "Validar Datos").isEnabled());
			}
			NewJApplet applet = form("Ana", "ana@correo.example", "correo.example");
			button(applet, "Validar Datos").doClick();
			assertTrue(button(applet, "Calcular").isEnabled());
			assertFalse(button(applet, "Validar Datos").isEnabled());
		});
	}

	@Test
	public void calcularQuotesEachPlanLessItsDiscount() throws Throwable {
		Pattern quote = Pattern.compile("Su descuento es de (\\d+)% y el precio del plan con descuento es \\$(\\d+)");
		onEdt(() -> {
			// A new form is built per plan because Calcular turns itself off after one quote.
			for (int i = 0; i < PLANS.length; i++) {
				NewJApplet applet = form("Ana", "ana@correo.example", "correo.example");
				button(applet, "Validar Datos").doClick();
				all(applet, JComboBox.class).get(0).setSelectedIndex(i);
				button(applet, "Calcular").doClick();
				List<JLabel> labels = all(applet, JLabel.class);
				String text = labels.get(labels.size() - 1).getText();
				Matcher m = quote.matcher(text);
				assertTrue(text, m.matches());
				int n = Integer.parseInt(m.group(1));
				assertTrue("discount " + n, n >= 19 && n <= 33);
				// With Plan 25 at 60000 and a quoted 20%, the expected price is 60000 * 80 / 100 =
				// 48000; integer division truncates any fraction the same way the shown price
				// must.
				assertEquals(PLANS[i], PRICES[i] * (100 - n) / 100, Integer.parseInt(m.group(2)));
				assertFalse(button(applet, "Calcular").isEnabled());
			}
		});
	}
}
