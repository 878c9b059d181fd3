/*
 * Shows a Swing form for a name, email, domain and plan choice, and quotes a discounted price for
 * the chosen plan. Pressing the validate button checks that the three text fields are filled and
 * then swaps which button is enabled. Pressing the calculate button draws a random discount from
 * 19 to 33 percent, applies it to the plan's fixed price, shows the result and disables itself.
 * The constructor also builds a JavaMail session, and sendEmail uses it to send one fixed test
 * message through SMTP.
 */
package gallaBex;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NewJApplet extends JApplet implements ActionListener {

	private static final long serialVersionUID = 1L;

	
	/**
	* Auto-generated main method to display this JApplet inside a new JFrame.
	*/
	public static void main(String[] args) {
		// Building the frame inside invokeLater keeps all Swing component creation on the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				NewJApplet inst = new NewJApplet();
				
				frame.setSize(300,150);
				inst.setSize(300,150);
				frame.getContentPane().add(inst);
				frame.getContentPane().setSize(inst.getSize());
				// pack resizes the frame to its components' preferred sizes, so the earlier
				// setSize values on the frame do not set its final size.
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

	
	
	private JLabel labelDominio;
	private JTextField textDominio;
	private JLabel labelPlan;
	private JComboBox comboPlan;
	private JLabel labelValidar;
	private JButton botonValidar;
	private JLabel labelEmail;
	private JTextField textEmail;
	private JTextField textNombre;
	private JLabel labelNombre;
	private JButton botonCalcular;
	private JLabel labelCalculado;
	
	//SMTP Configuration
	String serverHostName = null;
	boolean standalone = false;
	/**
	 * Goes into the mail.smtp.port property in init2.
	 */
	int smtpPort = 25;
	Socket socket;
	PrintStream ps;
	DataInputStream dis;
	InetAddress rina;
	InetAddress lina;
	
	/**
	 * Matched with equals against the combo box selection, so each text must equal one of the
	 * combo entries exactly, or no price branch runs.
	 */
	Object plan25 = "Plan 25";
	Object plan50 = "Plan 50";
	Object plan100 = "Plan 100";
	Object plan150 = "Plan 150";
	Object plan200 = "Plan 200";
	Object plan300 = "Plan 300";
	Object plan500 = "Plan 500";
	Object plan750 = "Plan 750";
	Object plan1000 = "Plan 1000";
	
	public NewJApplet() {
		super();
		// The GUI is built before the mail settings, but neither step reads anything the other
		// sets.
		initGUI();
		init2();
	}
	
    private final Properties properties = new Properties();

    private String password;
    private Session session;
    
    private void init2() {

        properties.put("mail.smtp.host", "mail.gmail.com");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.port", smtpPort);
        properties.put("mail.smtp.mail.sender", "remitente@correo.example");
        properties.put("mail.smtp.user", "usuario");
        properties.put("mail.smtp.auth", "true");
        // The password comes from the system property mail.smtp.password, "password" when unset.
        password = System.getProperty("mail.smtp.password", "password");

        // getDefaultInstance returns one shared default session, so the properties from the first
        // call in the JVM are the ones that stay in effect.
        session = Session.getDefaultInstance(properties);
    }
    
    /**
     * Uses the session and password from init2, so it works only after the constructor has run.
     */
    public void sendEmail() {
        init();
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress((String) properties.get("mail.smtp.mail.sender")));
            message.addRecipient(Message.RecipientType.TO,new InternetAddress("receptor@destino.example"));
            message.setSubject("Prueba");
            message.setText("Texto");

            Transport t = session.getTransport("smtp");
            t.connect((String)properties.get("mail.smtp.user"), password);

            // The inner finally closes the transport even when sendMessage throws, and the outer
            // catch then wraps the failure.
            try {
                t.sendMessage(message, message.getAllRecipients());
            } finally {
                t.close();
            }
        } catch (MessagingException me) {
            //Si se produce un error
            throw new IllegalStateException("No se pudo enviar el correo", me);
        }
    }
	
	private void initGUI() {
		try {
			GridLayout thisLayout = new GridLayout(6, 2);
			thisLayout.setHgap(5);
			thisLayout.setVgap(5);
			// With a nonzero row count, GridLayout works out the column count from the number of
			// components, so 12 components in 6 rows still give 2 columns.
			thisLayout.setColumns(1);
			getContentPane().setLayout(thisLayout);
			this.setSize(new java.awt.Dimension(400, 300));
			{
				labelNombre = new JLabel();
				getContentPane().add(labelNombre);
				labelNombre.setText("NOMBRE*");
			}
			{
				textNombre = new JTextField();
				getContentPane().add(textNombre);
			}
			{
				labelEmail = new JLabel();
				getContentPane().add(labelEmail);
				labelEmail.setText("EMAIL*");
			}
			{
				textEmail = new JTextField();
				getContentPane().add(textEmail);
			}
			{
				labelDominio = new JLabel();
				getContentPane().add(labelDominio);
				labelDominio.setText("DOMINIO*");
			}
			{
				textDominio = new JTextField();
				getContentPane().add(textDominio);
			}
			{
				labelPlan = new JLabel();
				getContentPane().add(labelPlan);
				labelPlan.setText("PLAN*");
			}
			{
				ComboBoxModel comboPlanModel = 
						new DefaultComboBoxModel(
                        new String[] { "Plan 25", "Plan 50", "Plan 100", "Plan 150" , "Plan 200" , "Plan 300" , "Plan 500" , "Plan 750" , "Plan 1000"});
				comboPlan = new JComboBox();
				getContentPane().add(comboPlan);
				comboPlan.setModel(comboPlanModel);
			}
			{
				botonValidar = new JButton();
				getContentPane().add(botonValidar);
				botonValidar.setText("Validar Datos");
			}
			{
				labelValidar = new JLabel();
				getContentPane().add(labelValidar);
				labelValidar.setText("Los campos con * son obligatorios");
			}
			{
				botonCalcular = new JButton();
				getContentPane().add(botonCalcular);
				botonCalcular.setText("Calcular");
				// Starts disabled, and only botonValidarActionPerformed can enable it.
				botonCalcular.setEnabled(false);
			}
			{
				labelCalculado = new JLabel();
				getContentPane().add(labelCalculado);
				labelCalculado.setText("PrecioConDescuento");
			}

		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		
		// The listeners are added after the try block, so they are registered only once the
		// buttons exist.
		botonCalcular.addActionListener(new ActionListener() {
				
		public void actionPerformed(ActionEvent e) {
				botonCalcularActionPerformed();
			}
		});
		
		botonValidar.addActionListener(new ActionListener() {
			
		    public void actionPerformed(ActionEvent e) {
				botonValidarActionPerformed();
		    }
		});
	}
	

	/**
	 * Both buttons get their own anonymous listeners in initGUI, and those call the handlers below
	 * directly.
	 */
	public void actionPerformed(ActionEvent e) {
		
	}
	
	/**
	 * Fills the array with 19 through 33 and returns a random entry, so every value in that range
	 * is equally likely; for example, Math.random() of 0.5 gives index 7, which holds 26.
	 */
	public int numAleatorio() {
	      int numeros[] = new int [15];
	      int k = 19;

	      for(int i = 0; i < numeros.length; i++)
	      {
	         numeros[i] = k++;
	      }

	      int x = (int) (Math.random() * numeros.length);

	      return numeros[x];
	   }
	
	public void botonCalcularActionPerformed() {
		
		int precio;
		// Held as a float so that desc / 100 is a fraction; with int division, a value such as 26
		// / 100 would give 0 and no discount.
		float desc = numAleatorio();
		String preciodesc;
		
		// Only one branch can match, because the plan texts all differ; the result is truncated to
		// an int, so Plan 25 with a 26 percent discount gives 60000 - 15600 = 44400.
		if (comboPlan.getSelectedItem().equals(plan25)) {
			precio = (int) (60000  - (60000 * (desc / 100)));
			preciodesc = Integer.toString(precio);
			labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
			// Disabling the button here, with validate already disabled, leaves the form able to
			// give only one quote.
			botonCalcular.setEnabled(false);
		}
				
		if (comboPlan.getSelectedItem().equals(plan50)) {
			precio = (int) (70000   - (70000  * (desc / 100)));
			preciodesc = Integer.toString(precio);
			labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
			botonCalcular.setEnabled(false);
		}
		
		if (comboPlan.getSelectedItem().equals(plan100)) {
			precio = (int) (90000 - (90000 * (desc / 100)));
			preciodesc = Integer.toString(precio);
			labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
			botonCalcular.setEnabled(false);
		}
		
		if (comboPlan.getSelectedItem().equals(plan150)) {
			precio = (int) (110000- (110000 * (desc / 100)));
			preciodesc = Integer.toString(precio);
			labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
			botonCalcular.setEnabled(false);
		}
		
		
		if (comboPlan.getSelectedItem().equals(plan200)) {
				precio = (int) (120000 - (120000 * (desc / 100)));
				preciodesc = Integer.toString(precio);
				labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
				botonCalcular.setEnabled(false);
			}
		
		
		if (comboPlan.getSelectedItem().equals(plan300)) {
				precio = (int) (155000  - (155000 * (desc / 100)));
				preciodesc = Integer.toString(precio);
				labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
				botonCalcular.setEnabled(false);
			}
		
		
		if (comboPlan.getSelectedItem().equals(plan500)) {
				precio = (int) (170000 - (170000 * (desc / 100)));
				preciodesc = Integer.toString(precio);
				labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
				botonCalcular.setEnabled(false);
			}
		
		
		if (comboPlan.getSelectedItem().equals(plan750)) {
				precio = (int) (190000- (190000 * (desc / 100)));
				preciodesc = Integer.toString(precio);
				labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
				botonCalcular.setEnabled(false);
			}
		
		
		if (comboPlan.getSelectedItem().equals(plan1000)) {
				precio = (int) (215000 - (215000 * (desc / 100)));
				preciodesc = Integer.toString(precio);
				labelCalculado.setText("Su descuento es de " + (int) desc+"% y el precio del plan con descuento es $"+preciodesc);
				botonCalcular.setEnabled(false);
			}
		
		
	}
	
	
	public void botonValidarActionPerformed() {
	
	// isEmpty checks length only, so a field holding just spaces counts as filled; the plan needs
	// no check because the combo box always has a selection.
	if (!textDominio.getText().isEmpty() && (!textNombre.getText().isEmpty() && (!textEmail.getText().isEmpty() ))) {
		botonCalcular.setEnabled(true);
		// Disabling validate makes the switch one-way, so later edits to the fields are not
		// checked again.
		botonValidar.setEnabled(false);
		}
	
	}
	
}
