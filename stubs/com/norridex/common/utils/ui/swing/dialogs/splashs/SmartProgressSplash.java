// Stand-in for the maker's helper library: a progress dialog whose worker runs on a thread of its own.
package com.norridex.common.utils.ui.swing.dialogs.splashs;

import java.awt.GridLayout;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class SmartProgressSplash {
   private final JDialog dialog;
   private final JLabel label;
   private final JLabel remainingTime = new JLabel(" ");
   private final JProgressBar progressBar;
   private final AtomicInteger steps;
   private volatile boolean canceled;
   private volatile boolean done;
   private boolean displayRemainingTime;
   private int millisToPopup;
   private Runnable worker;
   private long startTime;

   public SmartProgressSplash(Window parent, boolean modal, int min, int max, String label, String title,
         boolean cancelable, String cancelText) {
      // Shown without a modal loop of its own: one on the event thread would keep the worker's
      // messages, opened under it, from returning until the splash closes.
      dialog = new JDialog(parent, title);
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      this.label = new JLabel(label);
      progressBar = new JProgressBar(min, max);
      steps = new AtomicInteger(min);
      JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      panel.add(this.label);
      panel.add(progressBar);
      panel.add(remainingTime);
      if (cancelable) {
         JButton cancel = new JButton(cancelText);
         cancel.addActionListener(event -> canceled = true);
         panel.add(cancel);
      }
      dialog.setContentPane(panel);
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
   }

   public void setMillisToPopup(int millisToPopup) {
      this.millisToPopup = millisToPopup;
   }

   public void setDisplayRemainingTime(boolean displayRemainingTime) {
      this.displayRemainingTime = displayRemainingTime;
   }

   public void setWorker(Runnable worker) {
      this.worker = worker;
   }

   public void start() {
      startTime = System.currentTimeMillis();
      new Thread(worker, "SmartProgressSplash").start();
      Timer popup = new Timer(millisToPopup, event -> {
         if (!done) {
            dialog.setVisible(true);
         }
      });
      popup.setRepeats(false);
      popup.start();
   }

   public void setLabel(String text) {
      label.setText(text);
   }

   public void next() {
      int value = steps.incrementAndGet();
      long elapsed = System.currentTimeMillis() - startTime;
      SwingUtilities.invokeLater(() -> {
         progressBar.setValue(value);
         if (displayRemainingTime) {
            int left = progressBar.getMaximum() - value;
            remainingTime.setText(elapsed * left / (value - progressBar.getMinimum()) / 1000 + " s left");
         }
      });
   }

   public boolean isCanceled() {
      return canceled;
   }

   public void setDone(boolean done) {
      this.done = done;
      if (done) {
         dialog.dispose();
      }
   }

   public JDialog getProgressSplash() {
      return dialog;
   }
}
