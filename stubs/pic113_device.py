#!/usr/bin/env python3
"""Stand-in for the PIC-113 USB I/O controller, a device these machines lack.

Usage: python3 stubs/pic113_device.py PATH

Opens a pseudo-terminal, links it at PATH and acts as the controller there: it decodes the
two-byte ASCII commands of pic113.Pic113.Pic113Commands (ESC drops a half-received command),
keeps the states of OUT3 and OUT4 and prints a line for each change. A line such as "1 on" or
"2 off" on its standard input sets that input and, while input change notifications are on,
sends 'I', the input's digit and '0' or '1'.
"""
import os
import select
import signal
import sys
import time
import tty

PULSE_SECONDS = 1.0
ESC = 0x1b


class Controller:
	def __init__(self, fd):
		self.fd = fd
		self.outputs = {3: False, 4: False}
		self.inputs = {1: False, 2: False}
		self.notify = True
		self.restore = {}  # output -> (time, state) that ends a pulse
		self.pending = b""

	def send(self, data):
		os.write(self.fd, data)

	def set_output(self, out, state, why):
		if self.outputs[out] != state:
			self.outputs[out] = state
			print("OUT%d %s (%s)" % (out, "on" if state else "off", why), flush=True)

	def pulse(self, out, state, why):
		before = self.outputs[out]
		self.set_output(out, state, why)
		self.restore[out] = (time.monotonic() + PULSE_SECONDS, before)

	def command(self, code):
		letter, arg = chr(code[0]), chr(code[1])
		if code == b"OK":
			self.send(b"OK")
		elif letter == "I" and arg in "12":
			self.send(b"I" + code[1:] + (b"1" if self.inputs[int(arg)] else b"0"))
		elif letter == "C" and arg in "01":
			self.notify = arg == "1"
		elif code == b"C?":
			self.send(b"C1" if self.notify else b"C0")
		elif letter in "TFNPMG" and arg in "34":
			out = int(arg)
			self.restore.pop(out, None)
			if letter == "T":
				self.set_output(out, not self.outputs[out], "toggle")
			elif letter == "F":
				self.set_output(out, False, "off")
			elif letter == "N":
				self.set_output(out, True, "on")
			elif letter == "P":
				self.pulse(out, True, "positive pulse")
			elif letter == "M":
				self.pulse(out, False, "negative pulse")
			else:
				self.pulse(out, not self.outputs[out], "toggle pulse")
		else:
			print("unknown command %r" % code, flush=True)

	def received(self, data):
		for byte in data:
			if byte == ESC:
				self.pending = b""
				continue
			self.pending += bytes([byte])
			if len(self.pending) == 2:
				code, self.pending = self.pending, b""
				self.command(code)

	def end_pulses(self):
		now = time.monotonic()
		for out, (when, state) in list(self.restore.items()):
			if when <= now:
				del self.restore[out]
				self.set_output(out, state, "pulse end")

	def typed(self, line):
		words = line.split()
		if len(words) != 2 or words[0] not in ("1", "2") or words[1] not in ("on", "off"):
			print('type "1 on", "1 off", "2 on" or "2 off"', flush=True)
			return
		number, state = int(words[0]), words[1] == "on"
		if self.inputs[number] != state:
			self.inputs[number] = state
			print("IN%d %s" % (number, words[1]), flush=True)
			if self.notify:
				self.send(b"I%d%d" % (number, state))


def main():
	if len(sys.argv) != 2:
		sys.exit("usage: pic113_device.py PATH")
	path = sys.argv[1]
	master, slave = os.openpty()
	tty.setraw(slave)
	if os.path.lexists(path):
		os.remove(path)
	os.symlink(os.ttyname(slave), path)
	signal.signal(signal.SIGTERM, lambda *args: sys.exit(0))
	controller = Controller(master)
	print("PIC-113 stand-in on %s (%s)" % (path, os.ttyname(slave)), flush=True)
	stdin = sys.stdin.fileno()
	watched = [master, stdin]
	typed = b""
	try:
		while True:
			timeout = None
			if controller.restore:
				timeout = max(0, min(when for when, _ in controller.restore.values()) - time.monotonic())
			ready, _, _ = select.select(watched, [], [], timeout)
			if master in ready:
				controller.received(os.read(master, 64))
			if stdin in ready:
				data = os.read(stdin, 1024)
				if not data:
					watched.remove(stdin)
				typed += data
				while b"\n" in typed:
					line, typed = typed.split(b"\n", 1)
					controller.typed(line.decode(errors="replace"))
			controller.end_pulses()
	except KeyboardInterrupt:
		pass
	finally:
		os.remove(path)


if __name__ == "__main__":
	main()
